package app.ads;

/** Completes a task with a result. */
public interface TaskCompleter {
    void setResult(Object result);
}
