package app.ads;

import java.util.concurrent.Executor;

/** An executor that runs each command directly on the calling thread. */
public final class DirectExecutor implements Executor {
    @Override
    public final void execute(Runnable command) {
        // Runs synchronously; anything the command throws reaches the caller of execute.
        command.run();
    }
}
