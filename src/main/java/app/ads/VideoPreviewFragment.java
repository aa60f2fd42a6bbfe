/*
 * A fragment that previews one tone item, picked from a list by the "position" argument, as a
 * looping video, downloads the video when it is not on disk, and applies it for all contacts or
 * for a picked set. onCreateView loads the list and the cover image, and each visibility change
 * either tears the player down (release) or rebuilds it (initViews, then bindAndPlay). The action
 * view and the contact-picker result both lead to applyVideoSetting, which stores its arguments as
 * the pending request and then runs applySetting and applyToContacts. ToneReceiver and onResume
 * replay that pending request, and skipResume keeps onResume from replaying it right after a
 * picker result.
 */
package app.ads;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnera.MainApplication;
import com.galnera.bean.Contact;
import com.galnera.bean.SkyeTones;
import com.galnera.ui.contact.ContactActivity;
import com.galnera.ui.videodetail.VideoDetailsActivity;
import com.galnera.ui.widget.DownloadProgressButton;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.pop.top.callflash.callerid.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPreviewFragment extends BaseFragment implements View.OnClickListener {
    public IjkVideoView videoView;
    public FrameLayout videoContainer;
    public ImageView thumbIcon;
    public ImageView hintView;
    public ImageView soundIcon;
    public View actionView;
    public TextView titleText;
    /**
     * The item at getPosition() in skyeTonesList; most methods read its sid, URLs or sound flag.
     */
    public SkyeTones currentTones;
    public List<SkyeTones> skyeTonesList;
    /**
     * The id returned by the last startDownload call; release cancels whatever id is stored, which
     * is 0 until a download starts.
     */
    public int downloadTaskId;
    public DownloadProgressButton downloadButton;
    public ObjectAnimator rotateAnimator;
    public Context context;
    /**
     * Contacts returned by the contact picker; cleared and set to null only after applyToContacts
     * updates all of them.
     */
    public List<Contact> changedContacts;
    public LoadingDialog loadingDialog;
    /**
     * True when the apply targets only changedContacts, false when it is for all contacts; reset
     * to false after a successful apply.
     */
    public boolean listChanged;
    public ImageView coverImage;
    public View rootView;
    public String videoPath;
    public ToneReceiver toneReceiver;
    /**
     * The mode passed to applyVideoSetting (0 or 1). It is kept so applyPending and the
     * switch-open broadcast can replay the last request.
     */
    public int pendingMode;
    /**
     * The second argument of the last applyVideoSetting call; applySetting treats it as whether to
     * run the ringtone step before updating contacts.
     */
    public boolean pendingSoundFlag;
    /**
     * Once set, release reports 100 percent watched, even though looping has reset the playback
     * position. Each new player of bindAndPlay clears it.
     */
    public boolean videoCompleted;
    /**
     * Set by onActivityResult so that the next onResume skips applyPending. onResume clears it
     * again, so only one resume is skipped.
     */
    public boolean skipResume;

    /**
     * The three arguments stored here are read back by isNoScroll, getPosition and loadTones.
     */
    public static Fragment newInstance(int position, boolean noScroll, boolean isFromCollection) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putBoolean("noScroll", noScroll);
        args.putBoolean("isFromCollection", isFromCollection);
        Fragment fragment = new VideoPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When this returns true, bindAndPlay hides the download button and the action view.
     */
    public boolean isNoScroll() {
        if (getArguments() == null) {
            return false;
        }
        return getArguments().getBoolean("noScroll");
    }

    /**
     * Returns 0 when there are no arguments. The value is used as a list index and is compared
     * with the "settingItem" preference in onResume.
     */
    public int getPosition() {
        if (getArguments() == null) {
            return 0;
        }
        return getArguments().getInt("position");
    }

    /**
     * Reads the collection list from the stored JSON only when "isFromCollection" is set; if that
     * yields a null or empty list, or the flag is off, the default tones are used instead.
     */
    public List<SkyeTones> loadTones() {
        List<SkyeTones> tones = new ArrayList<>();
        boolean isFromCollection = getArguments() != null && getArguments().getBoolean("isFromCollection");
        if (isFromCollection) {
            String json = AppPreferences.getInstance().getString("um_collection_video_list");
            tones = JsonUtils.parseList(json, SkyeTones.class);
        }

        if (!CollectionUtils.isNotEmpty(tones)) {
            tones = TonePlayHelper.getDefaultTones();
        }

        return tones;
    }

    /**
     * A new receiver is created on each call; bindAndPlay registers one each time the page becomes
     * visible, and release unregisters it when the page is hidden.
     */
    public final void registerToneReceiver() {
        toneReceiver = new ToneReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("um_action_check_phonecolor_switch_close");
        filter.addAction("um_action_check_phonecolor_switch_open");
        filter.addAction("um_action_d_check_contact_success");
        ReceiverRegistry.register(context, filter, toneReceiver);
    }

    /**
     * Views are looked up again on every call because release sets several of them to null;
     * rootView from onCreateView is reused, and a detached layout is inflated only if it is
     * missing.
     */
    public final void initViews() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.ag, null, false);
        }
        actionView = rootView.findViewById(R.id.bn);
        hintView = rootView.findViewById(R.id.b8);
        soundIcon = rootView.findViewById(R.id.cb);
        thumbIcon = rootView.findViewById(R.id.by);
        titleText = rootView.findViewById(R.id.f8);
        downloadButton = rootView.findViewById(R.id.d9);
        videoContainer = rootView.findViewById(R.id.ax);
        if (currentTones == null) {
            if (skyeTonesList == null) {
                skyeTonesList = TonePlayHelper.getDefaultTones();
            }

            if (skyeTonesList != null) {
                // getPosition() must be a valid index into the list, or get throws.
                currentTones = skyeTonesList.get(getPosition());
            }
        }
    }

    public final void onVideoReady() {

    }

    /**
     * Watch progress is read from the live player before it is torn down. For example, 3000 ms
     * into a 12000 ms clip records 25, and a clip not yet prepared (duration 0) records 0. The try
     * covers only the player, so a failure there still lets the animator, receiver and download
     * cleanup run.
     */
    public void release() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // The position is read before pause and release, because after release the player is gone
        // and videoView is null.
        if (videoView != null) {
            try {
                int progress = videoCompleted ? 100 : videoView.getDuration() == 0 ? 0
                        : (videoView.getCurrentPosition() * 100 / videoView.getDuration());
                if (currentTones != null) {
                    EventCache.record(currentTones.getSid(), FavorState.WATCHPROCESS, progress);
                }
                videoView.pause();
                videoView.release();
                videoView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }

        if (toneReceiver != null) {
            ReceiverRegistry.unregister(context, toneReceiver);
        }

        if (coverImage != null) {
            // The cover fades back in so that it shows over the empty container until the next
            // playVideo fades it out again.
            coverImage.animate().alpha(1).setDuration(500).start();
        }

        DownloadManager.getInstance().cancel(downloadTaskId);

        // These view fields are set to null so stale views are not reused; initViews looks them up
        // again from rootView.
        if (actionView != null) {
            actionView = null;
        }
        if (soundIcon != null) {
            soundIcon = null;
        }
        if (downloadButton != null) {
            downloadButton = null;
        }
        if (videoContainer != null) {
            videoContainer = null;
        }
    }

    /**
     * Called after initViews whenever the page becomes visible. It refreshes the sound icon and
     * title, registers the receiver, builds a new player, then plays a local or downloaded file,
     * starts a download, or shows the action view with a download prompt.
     */
    public void bindAndPlay() {

        if (soundIcon != null) {
            if (currentTones != null && currentTones.isSound()) {
                soundIcon.setVisibility(View.VISIBLE);
            } else {
                soundIcon.setVisibility(View.INVISIBLE);
            }
        }

        if (titleText != null) {
            ToneIconResolver.Result result = ToneIconResolver.resolve(currentTones);
            if (result != null) {
                titleText.setText(result.getTitle());
            }
        }

        if (actionView != null) {
            actionView.setOnClickListener(this);
        }

        if (downloadButton != null) {
            if (isNoScroll()) {
                downloadButton.setVisibility(View.INVISIBLE);
                actionView.setVisibility(View.INVISIBLE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
            }
        }

        registerToneReceiver();
        // A fresh player is built each time, since release discarded the previous one.
        videoView = new IjkVideoView(context);
        videoCompleted = false;

        videoView.setVideoListener(new VideoListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onCompletion() {
                // restart playback so the preview loops
                if (videoView != null) {
                    videoView.start();
                }
                // Marks the clip as watched once; the restart above resets the position, so
                // release relies on this flag to report 100.
                videoCompleted = true;
            }

            @Override
            public void onSizeChanged(int width, int height) {

            }
        });
        PlayerConfig playerConfig = new PlayerConfig.PlayerConfigBuilder().build();
        if (videoView != null) {
            videoView.setPlayerConfig(playerConfig);
        }

        // For local items the video URL is passed straight to the player as a path; otherwise the
        // expected downloaded file is checked.
        if (currentTones != null && currentTones.isLocal()) {
            playVideo(currentTones.getVoideo_url());
        } else {
            File localFile = ToneFileHelper.getToneFile(currentTones, context);
            if (!localFile.exists()) {
                // When the stored click count is not 1, the action view is shown with "Download"
                // as its title and nothing is fetched; when it is exactly 1, the download starts
                // at once with the button visible but not clickable.
                if (AppPreferences.getInstance().getInt("um_click_video_item_count") != 1) {
                    if (actionView != null) {
                        if (titleText != null) {
                            titleText.setText("Download");
                        }
                        actionView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (downloadButton != null) {
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadButton.setClickable(false);
                    }
                    if (actionView != null) {
                        actionView.setVisibility(View.INVISIBLE);
                    }

                    if (downloadListener != null) {
                        DownloadManager.getInstance().addListener(downloadListener);
                    }

                    if (currentTones != null) {
                        // The target is the video directory plus the sid plus ".mp4", so sid "42"
                        // is saved as "42.mp4" in that directory.
                        downloadTaskId = DownloadManager.getInstance().startDownload(currentTones.getVoideo_url(),
                                DirectoryUtils.VIDEO_DIR + currentTones.getSid() + ".mp4");
                    }
                }
            } else {
                playVideo(localFile.getAbsolutePath());
            }
        }

        // The button animation starts 1000 ms later; startButtonAnimation returns early if
        // thumbIcon is null.
        BackgroundExecutor.executeDelayed(new Runnable() {
            @Override
            public void run() {
                startButtonAnimation(thumbIcon);
            }
        }, 1000);

    }

    /**
     * Replays the last stored request. Before any call the fields hold 0 and false, so the replay
     * applies the video only and skips the ringtone step.
     */
    public final void applyPending() {
        applyVideoSetting(pendingMode, pendingSoundFlag);
    }

    /**
     * Saves the ringtone file for this sid under the tone name; the apply-for-all path calls it
     * when mode is 1.
     */
    public final void setRingtoneForContact() {
        RingtoneSetter.saveRingtone(context, DirectoryUtils.RINGTONE_DIR + currentTones.getSid(), currentTones.getSname());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ag, container, false);
        context = getActivity();
        skyeTonesList = loadTones();
        // This runs before the null check below, so the list from loadTones must have an entry at
        // this position.
        currentTones = skyeTonesList.get(getPosition());
        coverImage = rootView.findViewById(R.id.b1);
        soundIcon = rootView.findViewById(R.id.cb);

        // Reached only when the entry at this position is itself null, in which case the default
        // list is tried.
        if (currentTones == null) {
            if (skyeTonesList == null) {
                skyeTonesList = TonePlayHelper.getDefaultTones();
            }

            if (skyeTonesList != null) {
                currentTones = skyeTonesList.get(getPosition());
            }
        }

        if (currentTones != null) {
            if (coverImage != null) {
                ImageLoader.load(context, currentTones.getPhoto_url(), coverImage);
            }

            if (soundIcon != null) {
                if (currentTones.isSound()) {
                    soundIcon.setVisibility(View.VISIBLE);
                } else {
                    soundIcon.setVisibility(View.INVISIBLE);
                }
            }
        }


        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // do not trigger automatic logic when resume.
        skipResume = true;

        // Request code 100 matches the picker that ToneReceiver starts. A missing extras bundle or
        // a value that is not a list ends in the catch, leaving changedContacts unchanged.
        if (data != null && requestCode == 100 && resultCode == ContactPresenter.RESULT_CONTACTS) {
            try {
                Bundle bundle = data.getExtras();
                changedContacts = (List<Contact>) bundle.getSerializable("changeList");
                if (changedContacts != null) {
                    // Marks the apply as targeting only these contacts before the dialog leads
                    // into applyToContacts.
                    listChanged = true;
                    showApplyDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The loading dialog is created once and reused. With sound, the ringtone step must report
     * success before contacts are updated, and that callback applies the tone file path; a failed
     * ringtone step only dismisses the loading dialog. Without sound, the tone file path is
     * applied at once.
     */
    public final void applySetting(final int mode, final boolean isPendingSound) {
        // Reusing one dialog lets release and applyToContacts dismiss the same instance that was
        // shown.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
        ServiceHelper.start(context);

        if (isPendingSound) {
            ContactRingtoneSetter.setRingtone(ToneFileHelper.getToneFile(currentTones, context).getPath(),
                    StorageUtils.getCacheDirectory(context),
                    currentTones.getSid(),
                    new ContactRingtoneSetter.Callback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                applyToContacts(ToneFileHelper.getToneFile(currentTones, context).getPath(), mode, true);
                            } else {
                                loadingDialog.dismiss();
                            }
                        }
                    });
        } else {
            applyToContacts(ToneFileHelper.getToneFile(currentTones, context).getPath(), mode, false);
        }

    }

    /**
     * Runs on a background executor. The third argument is true only when the call comes from the
     * ringtone-step callback in applySetting. When listChanged is true it updates changedContacts;
     * otherwise it takes the apply-for-all path. Either way a success refreshes the host, the
     * flash setup and analytics.
     */
    public final void applyToContacts(final String path, final int mode, final boolean soundOff) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays true on the apply-for-all path, because only the picked-contacts path can
                // fail here.
                boolean isOperationSuccess = true;
                if (listChanged) {
                    if (CollectionUtils.isNotEmpty(changedContacts)) {
                        // Mode 1 also sets the ringtone on each picked contact by building contact
                        // URIs from their ids; the toast shows the boolean result appended to its
                        // text.
                        if (mode == 1) {
                            List<Uri> uriList = new ArrayList<>();
                            for (Contact contact : changedContacts) {
                                String contactIdStr = contact.getCid();
                                Uri uri = RingtoneSetter.getContactUri(contactIdStr);
                                uriList.add(uri);
                            }

                            boolean ringOperation = RingtoneSetter.saveRingtone(context, DirectoryUtils.RINGTONE_DIR + currentTones.getSid(), uriList);
                            ToastUtils.show("设置来电铃声：" + ringOperation);

                            EventCache.record(currentTones.getSid(), FavorState.ENABLESOUND);
                        } else if (soundOff) {
                            // sound off.
                            EventCache.record(currentTones.getSid(), FavorState.DISABLESOUND);
                        }

                        for (Contact contact : changedContacts) {
                            contact.setVideoName(currentTones.getSname());
                            contact.setVideoPath(path);
                            contact.setVid(currentTones.getSid());
                        }
                        // A result with fewer entries than were sent counts as failure;
                        // changedContacts is then kept and listChanged stays true.
                        List<Contact> result = ContactRepository.get(context).filter(changedContacts);
                        // if failed.
                        if (result.size() != changedContacts.size()) {
                            isOperationSuccess = false;
                        } else {
                            changedContacts.clear();
                            changedContacts = null;
                        }
                    } else {
                        // A picked list that is empty or null also counts as failure.
                        isOperationSuccess = false;
                    }
                }

                // The dialog is dismissed on success and on failure, before the success work
                // below.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (isOperationSuccess) {
                    ((ActionListener) context).sendAction("um_action_set_photo_color_refresh_settings");

                    // The apply-for-all path: the ringtone for the whole app when mode is 1, a
                    // title update, a list refresh and applying the tone path.
                    if (!listChanged) {

                        if (mode == 1) {
                            setRingtoneForContact();

                            EventCache.record(currentTones.getSid(), FavorState.ENABLESOUND);
                        } else if (soundOff) {
                            // sound off.
                            EventCache.record(currentTones.getSid(), FavorState.DISABLESOUND);
                        }

                        // A 0 ms delay when the fragment is attached, 200 ms otherwise.
                        int delay = VideoPreviewFragment.this.isAdded() ? 0 : 200;

                        BackgroundExecutor.executeDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // isAdded() is checked again when the delayed task runs, not only
                                // when the delay was chosen.
                                if (titleText != null && VideoPreviewFragment.this.isAdded()) {
                                    titleText.setText(VideoPreviewFragment.this.getString(R.string.b9));
                                }
                            }
                        }, delay);

                        // A list refresh with isDownloadFinish false is sent only when the tone is
                        // not marked as downloaded.
                        if (currentTones != null && !ToneFileHelper.isDownloaded(currentTones.getSid())) {
                            sendRefreshBroadcast(false);
                        }

                        TonePlayHelper.applyRingtone(currentTones, path);
                    }

                    // listChanged is read here before it is reset, so the event name tells a
                    // picked-contacts apply from an apply for all.
                    AnalyticsTracker.get(context).track(context, listChanged ? "set_for_some_one_success" : "set_for_all_success");

                    listChanged = false;

                    CallFlashController.refreshFlash(context);

                    ToastUtils.show("整体成功了");

                    if (context != null && currentTones != null) {
                        ((VideoDetailsActivity) context).showAd();
                    }
                    EventLogger.log(context, "set_for_success");
                    EventLogger.flush();
                }
            }
        });
    }

    /**
     * The arguments are stored first so that a later switch-open broadcast or onResume can replay
     * the same request. When the network check fails, the host is asked to request permissions
     * with this position instead, and no setting is applied.
     */
    public final void applyVideoSetting(int mode, boolean soundOff) {
        this.pendingMode = mode;
        this.pendingSoundFlag = soundOff;
        Context networkContext = context;
        if (networkContext == null) {
            networkContext = MainApplication.getInstance();
        }
        if (!PermissionChecker.isNetworkAvailable(networkContext)) {
            ((ActionListener) context).requestRequiredPermissions(true, new int[]{getPosition()});
        } else {
            applySetting(mode, soundOff);
        }
    }

    /**
     * The animator is built once and stays bound to the first target passed in. It lifts the view
     * by 30 dp, which is 90 px at density 3, and tilts it by -20 degrees over 300 ms after a 300
     * ms delay, then reverses without end. release cancels it, and onPause and onResume pause and
     * resume it.
     */
    public final void startButtonAnimation(View target) {

        if (target == null) {
            return;
        }

        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(target,
                    PropertyValuesHolder.ofFloat("translationY", Math.round(-30 * DisplayUtils.getDensity(context))),
                    PropertyValuesHolder.ofFloat("rotation", -20));
            rotateAnimator.setDuration(300);
            rotateAnimator.setStartDelay(300);
            rotateAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }

        if (rotateAnimator != null) {
            rotateAnimator.start();
        }
    }

    /**
     * Stores the path in videoPath. Nothing else happens unless the download button still
     * exists.
     */
    public final void onDownloadFinished(String path) {
        videoPath = path;
        if (downloadButton != null) {
            downloadButton.setState(3);
            downloadButton.setVisibility(View.INVISIBLE);

            if (titleText != null) {
                ToneIconResolver.Result result = ToneIconResolver.resolve(currentTones);
                if (result != null) {
                    titleText.setText(result.getTitle());
                }
            }

            hintView.setVisibility(View.GONE);
            actionView.setVisibility(View.VISIBLE);

            playVideo(path);

            BackgroundExecutor.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    onVideoReady();
                }
            }, 500);

            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {

                }
            }, 2000);
        }
    }

    /**
     * The container is cleared first so it only ever holds one player view. A completed player
     * is not started again. The cover fades out even if there is no container.
     */
    public final void playVideo(String path) {
        // With no container nothing is played, but the cover still fades below.
        if (videoContainer != null) {
            videoContainer.removeAllViews();
            if (videoView != null) {
                videoContainer.addView(videoView);
                videoView.setContext(context);
                videoView.setUrl(path);
                videoView.setScreenScale(3);
                if (videoView.getCurrentPlayState() != IjkVideoView.STATE_PLAYBACK_COMPLETED) {
                    videoView.start();
                }
            }
        }
        if (coverImage != null) {
            coverImage.animate().alpha(0).setDuration(500).start();
        }
    }

    /**
     * Hidden pages free the player, receiver and download. Visible pages run initViews before
     * bindAndPlay because bindAndPlay relies on the views and currentTones that initViews looks
     * up.
     */
    @Override
    public void onVisibilityChange(boolean isFragVisibile) {
        if (!isFragVisibile) {
            release();
        } else {
            initViews();
            bindAndPlay();
        }
    }

    /**
     * Drives the download button and reacts when the file is ready; it is added to the download
     * manager before each download that starts here.
     */
    public DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart(String url) {

        }

        @Override
        public void onProgress(int progress, int max) {
            if (downloadButton != null) {
                downloadButton.setState(1);
                downloadButton.setMaxProgress(max);
                // The percentage is progress over max, so 30 of 120 gives 25; a max of 0 gives 0
                // to avoid dividing by zero.
                int p = max == 0 ? 0 : progress * 100 / max;
                downloadButton.setProgressText(context.getResources().getString(R.string.bq), p);
            }
        }

        @Override
        public void onProgressWithTotal(int id, int percent, int max) {
            if (downloadButton != null) {
                downloadButton.setState(1);
                downloadButton.setMaxProgress(max);
                // Same as onProgress, using the percent argument as the numerator.
                int p = max == 0 ? 0 : percent * 100 / max;
                downloadButton.setProgressText(context.getResources().getString(R.string.bq), p);
            }
        }

        @Override
        public void onFinish(String path) {
            // Plays the new file first, then tells the list that the download finished and records
            // the event.
            onDownloadFinished(path);
            sendRefreshBroadcast(true);
            EventCache.record(currentTones.getSid(), FavorState.DOWNLOAD);
            AnalyticsTracker.get(context).track(context, "video_finish");
        }

        @Override
        public void onError() {

        }

        @Override
        public void onPause() {

        }
    };

    /**
     * The broadcast carries the sid, the sort score and whether it was sent after a finished
     * download (true from onFinish, false from the apply path).
     */
    public final void sendRefreshBroadcast(boolean isFinish) {
        if (currentTones != null) {
            Intent intent = new Intent();
            intent.setAction("um_action_refresh_video_list");
            intent.putExtra("video_id", currentTones.getSid());
            intent.putExtra("video_sort", currentTones.getSort_score());
            intent.putExtra("isDownloadFinish", isFinish);
            ReceiverRegistry.send(context, intent);
        }
    }

    /**
     * The both-choice passes mode 1 with the ringtone step. The video-only choice passes mode 0
     * with the checkbox state, so a checked box still runs the ringtone step and then records the
     * sound-disabled event in applyToContacts.
     */
    public final void showApplyDialog() {
        ApplyChoiceDialog dialog = new ApplyChoiceDialog(context);
        dialog.setSoundEnabled(currentTones.isSound());
        dialog.setCallback(new ApplyChoiceDialog.Callback() {
            @Override
            public void onApplyBoth() {
                applyVideoSetting(1, true);
                AnalyticsTracker.get(context).track(context, "click_video_details_video_and_music");
                EventLogger.log(context, "apply_call_flash");
                EventLogger.logSecondary(context, "apply_video_and_music");
            }

            @Override
            public void onApplyVideoOnly() {
                applyVideoSetting(0, dialog.isSoundChecked());
                AnalyticsTracker.get(context).track(context, "click_video_details_video_only");
                EventLogger.log(context, "apply_call_flash");
                EventLogger.logSecondary(context, "apply_video_only");
            }
        });
        dialog.show();
    }

    /**
     * Only the action view is handled. If the tone file exists, sound items open the choice dialog
     * and silent ones apply the video only. Otherwise the same download as in bindAndPlay starts.
     * The analytics events are logged in both cases.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bn) {
            if (ToneFileHelper.getToneFile(currentTones, context).exists()) {
                if (currentTones != null && currentTones.isSound()) {
                    showApplyDialog();
                } else {
                    applyVideoSetting(0, false);
                }
            } else {
                if (downloadButton != null) {
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setClickable(false);
                }
                if (actionView != null) {
                    actionView.setVisibility(View.INVISIBLE);
                }

                if (downloadListener != null) {
                    DownloadManager.getInstance().addListener(downloadListener);
                }

                if (currentTones != null) {
                    downloadTaskId = DownloadManager.getInstance().startDownload(currentTones.getVoideo_url(),
                            DirectoryUtils.VIDEO_DIR + currentTones.getSid() + ".mp4");
                }
            }
            AnalyticsTracker.get(context).track(context, "click_video_details_set_for_all");
            EventLogger.log(context, "set_for_contact");
            EventLogger.logSecondary(context, "set_for_all_contact");
        }
    }

    /**
     * release also runs here, covering a fragment that is destroyed while it is still visible.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Pauses the player and only an animator that is actually running; onResume resumes both.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (videoView != null) {
            videoView.pause();
        }
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.pause();
        }
    }

    /**
     * Dismisses a host dialog that is still showing and resumes the player and animator. The
     * pending request is replayed only when this page's position matches the stored "settingItem"
     * and no skip is set; otherwise skipResume is cleared, so a skip lasts one resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (context != null) {
            // The host must implement ActionListener, because the context is cast without a check.
            DialogManager manager = ((ActionListener)context).getDialogManager();
            if (manager != null) {
                Dialog dialog = manager.getDialog();
                if (dialog != null && dialog.isShowing()) {
                    manager.dismissDialog();
                }
            }
        }

        if (videoView != null) {
            videoView.start();
        }
        if (rotateAnimator != null && rotateAnimator.isPaused()) {
            rotateAnimator.resume();
        }

        if (!skipResume && AppPreferences.getInstance().getInt("settingItem") == getPosition()) {
            TonePlayHelper.refresh();

            applyPending();
        } else {
            skipResume = false;
        }
    }

    /**
     * The switch-open action replays the pending request. The contact-success action opens the
     * contact picker with request code 100, whose result onActivityResult handles.
     */
    public class ToneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (action != null && !TextUtils.isEmpty(action)) {
                if (action.equals("um_action_check_phonecolor_switch_open")) {
                    applyVideoSetting(pendingMode, pendingSoundFlag);
                } else if (action.equals("um_action_d_check_contact_success")) {
                    Intent it = new Intent(context, ContactActivity.class);
                    it.putExtra("resource", 1);
                    startActivityForResult(it, 100);
                }
            }
        }
    }
}
