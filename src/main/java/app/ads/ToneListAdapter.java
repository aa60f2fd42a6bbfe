/*
 * Feeds a RecyclerView grid of tones: each tone is a half-width card, one full-width footer
 * follows the last tone, and full-width native ad rows sit at positions 6, 13 and 20. A card whose
 * sid matches selectedId hides its cover and plays a muted video from TonePlayHelper's play URL,
 * while other cards release their player. The collect button toggles the tone through
 * CollectionCounter and then asks for a partial rebind with the "collection" payload, which
 * redraws only that button. Ad rows first reuse a view from adViewCache, and otherwise a
 * CoverLoadTask on BackgroundExecutor loads an ad and stores its view there.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnera.bean.SkyeTones;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.pop.top.callflash.callerid.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ToneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public Context context;
  /**
   * Ad views keyed by adapter position; CoverLoadTask fills it after a load and onBindViewHolder
   * reads it, so a rebound ad row shows the same view without loading again.
   */
  public Map<Integer, View> adViewCache;
  public List<SkyeTones> tones;
  public OnToneClickListener onToneClickListener;
  public int itemWidth;
  public int itemHeight;
  /**
   * Sid of the tone that shows the video preview; setTones replaces it with
   * TonePlayHelper.getCurrentId, and setSelectedId changes it without triggering a redraw.
   */
  public String selectedId;

  public ToneListAdapter(Context context) {
    this.adViewCache = new ArrayMap<>();
    this.tones = new ArrayList<>();
    this.context = context;
    // Both columns share the screen width minus 30dp. If the screen is 1080px wide and dpToPx
    // returns 90, the width is (1080 - 90) / 2 = 495 and the height is (int) (495 * 1.5) = 742.
    this.itemWidth = DisplayUtils.getScreenWidth(this.context) - DisplayUtils.dpToPx(this.context, 30.0F);
    this.itemWidth /= 2;
    this.itemHeight = (int) (this.itemWidth * 1.5D);
  }

  public void setSelectedId(String selectedId) {
    this.selectedId = selectedId;
  }

  public void setTones(List<SkyeTones> tones) {
    this.tones = tones;
    this.selectedId = TonePlayHelper.getCurrentId();
    this.notifyDataSetChanged();
  }

  public void setOnToneClickListener(OnToneClickListener listener) {
    this.onToneClickListener = listener;
  }

  @Override
  public int getItemCount() {
    // An empty list gives 0 so that no lone footer is shown; with 10 tones the count is 11 and the
    // footer takes position 10.
    return this.tones.size() == 0 ? 0 : this.tones.size() + 1;
  }

  @Override
  public long getItemId(int position) {
    // The footer gets -1; every other row takes its id from the hash of its tone's sid.
    return position == this.getItemCount() - 1 ? -1L : this.tones.get(position).getSid().hashCode();
  }

  @Override
  public int getItemViewType(int position) {
    // the last item is the footer, positions 6, 13 and 20 show native ads
    if(position < 0) {
      // Negative positions get -1, which onCreateViewHolder does not handle.
      return -1;
    } else if(position == this.getItemCount() - 1) {
      // The footer test comes before the ad test, so an ad appears at position 6 only with at
      // least 7 tones (count 8, footer at 7).
      return 1;
    } else {
      return position != 6 && position != 13 && position != 20 ? 0 : 3;
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if(layoutManager instanceof GridLayoutManager) {
      final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          // If getItemViewType throws, viewType stays 0 and the row gets the half-width tone span.
          int viewType = 0;

          try {
            viewType = ToneListAdapter.this.getItemViewType(position);
          } catch (Exception e) {
            e.printStackTrace();
          }

          // footer and ad rows take the full width, tones half of it
          int spanCount = gridLayoutManager.getSpanCount();
          switch(viewType) {
            case 0:
            case 2:
              // Type 2 is sized like a tone; with a span count of 2, each tone takes 1 span,
              // giving two per row.
              return spanCount / 2;
            case 1:
              return spanCount;
            case 3:
              return spanCount;
            default:
              return spanCount / 2;
          }
        }
      });
    }

  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The footer position binds nothing. For ad rows, tones.get(position) still runs, which needs
    // position to be a valid index into tones.
    if(position != this.getItemCount() - 1) {
      SkyeTones tone = this.tones.get(position);
      if(holder instanceof ToneListAdapter.ToneViewHolder) {
        // The row click listener is attached only if a listener was already set when the row was
        // bound.
        if(this.onToneClickListener != null) {
          holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The position is read when the click happens, not when the row was bound, so the
              // tone that is passed on matches where the row sits now.
              int layoutPosition = holder.getLayoutPosition();
              ToneListAdapter.this.onToneClickListener.onToneClick(holder.itemView, layoutPosition, ToneListAdapter.this.tones.get(layoutPosition));
            }
          });
        }

        ToneListAdapter.ToneViewHolder toneHolder = (ToneListAdapter.ToneViewHolder) holder;
        // Every card is forced to the height worked out in the constructor, and the image loader
        // is asked for the same size.
        toneHolder.cardView.getLayoutParams().height = this.itemHeight;
        toneHolder.titleView.setText(tone.getSname());
        ImageLoader.load(this.context, tone.getPhoto_url(), this.itemWidth, this.itemHeight, toneHolder.coverView);
        if(!TextUtils.isEmpty(this.selectedId) && this.selectedId.equals(tone.getSid())) {
          toneHolder.coverView.setVisibility(View.GONE);
          toneHolder.videoView.setVisibility(View.VISIBLE);
          toneHolder.videoView.setVideoListener(new VideoListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onInfo(int what, int extra) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onPrepared() {
              // The preview is muted once the player is prepared, so only the picture plays in the
              // list.
              toneHolder.videoView.setMute(true);
            }
          });
          toneHolder.videoView.setScreenScale(3);
          String playUrl = TonePlayHelper.getPlayUrl();
          toneHolder.videoView.setUrl(playUrl);
          toneHolder.videoView.setContext(this.context);

          toneHolder.videoView.start();
        } else {
          // This resets a recycled holder that last played video; its player is released too.
          toneHolder.videoView.release();
          toneHolder.videoView.setVisibility(View.GONE);
          toneHolder.coverView.setVisibility(View.VISIBLE);
        }

        // The play icon comes from ToneIconResolver for each tone, so a recycled holder never
        // keeps another tone's icon.
        toneHolder.playIcon.setImageResource(ToneIconResolver.resolveIcon(this.context, tone));

        // A tone without sound gets INVISIBLE, so its icon keeps its layout space.
        int soundVisibility = View.VISIBLE;
        if(!tone.isSound()) {
          soundVisibility = View.INVISIBLE;
        }
        toneHolder.soundIcon.setVisibility(soundVisibility);

        toneHolder.collectButton.setImageResource(CollectionCounter.getCollectIcon(tone));
        toneHolder.collectButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The toggle must happen before isCollected is read, so the recorded event and the
            // analytics label show the new state.
            CollectionCounter.toggle(tone);
            // The "collection" payload sends the rebind to the three-argument onBindViewHolder,
            // which redraws only this button and not the card or the video.
            ToneListAdapter.this.notifyItemChanged(position, "collection");
            boolean collected = CollectionCounter.isCollected(tone.getSid());
            EventCache.record(tone.getSid(), collected?FavorState.FAVOR:FavorState.UMFAVOR);
            // Only a context that implements ActionListener is told to refresh the collection
            // count.
            if(ToneListAdapter.this.context != null && ToneListAdapter.this.context instanceof ActionListener) {
              ((ActionListener) ToneListAdapter.this.context).sendAction("um_action_refresh_collocation_size");
            }

            if(ToneListAdapter.this.context != null) {
              AnalyticsTracker.get(ToneListAdapter.this.context).track(ToneListAdapter.this.context, "click_video_list_collection", collected?"collection":"cancel_collection");
            }
          }
        });
      } else if(holder instanceof ToneListAdapter.AdViewHolder) {
        ToneListAdapter.AdViewHolder adHolder = (ToneListAdapter.AdViewHolder) holder;
        ViewGroup.LayoutParams layoutParams = adHolder.itemView.getLayoutParams();
        // The row collapses to zero height until an ad view is present, so an empty slot takes no
        // space.
        layoutParams.height = 0;
        View adView = this.adViewCache.get(position);
        if(adView != null) {
          // The cached ad moves into this holder, which may be a new or recycled one.
          if(adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
          }
          adHolder.adContainer.removeAllViews();
          adHolder.adContainer.addView(adView);
          layoutParams.height = this.itemHeight;
          adHolder.itemView.requestLayout();
        } else {
          // On a cache miss, the ad is loaded off the main thread, and CoverLoadTask sets the
          // height and caches the view when it arrives.
          BackgroundExecutor.execute(new CoverLoadTask(this, position, holder, layoutParams));
        }
      }

    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
    // With no payloads, the full bind runs.
    if(!CollectionUtils.isNotEmpty(payloads)) {
      this.onBindViewHolder(holder, position);
    } else if(holder instanceof ToneListAdapter.ToneViewHolder) {
      final SkyeTones tone = this.tones.get(position);
      String payload;
      if(payloads.get(0) instanceof String) {
        payload = (String) payloads.get(0);
        // Any payload other than "collection" does nothing.
        switch(payload) {
          case "collection":
            ToneListAdapter.ToneViewHolder toneHolder = (ToneListAdapter.ToneViewHolder) holder;
            toneHolder.collectButton.setImageResource(CollectionCounter.getCollectIcon(tone));
            // The click handler is attached again here so a partial rebind keeps the same toggle,
            // event and analytics steps as the full bind.
            toneHolder.collectButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                CollectionCounter.toggle(tone);
                ToneListAdapter.this.notifyItemChanged(position, "collection");
                boolean collected = CollectionCounter.isCollected(tone.getSid());
                EventCache.record(tone.getSid(), collected?FavorState.FAVOR:FavorState.UMFAVOR);
                if(ToneListAdapter.this.context != null && ToneListAdapter.this.context instanceof ActionListener) {
                  ((ActionListener) ToneListAdapter.this.context).sendAction("um_action_refresh_collocation_size");
                }

                if(ToneListAdapter.this.context != null) {
                  AnalyticsTracker.get(ToneListAdapter.this.context).track(ToneListAdapter.this.context, "click_video_list_collection", collected?"collection":"cancel_collection");
                }
              }
            });
        }
      }

    }
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Types 0, 1 and 3 have layouts; any other type, such as -1, returns null.
    RecyclerView.ViewHolder viewHolder = null;
    if(viewType == 0) {
      View toneView = LayoutInflater.from(this.context).inflate(R.layout.al, parent, false);
      viewHolder = new ToneListAdapter.ToneViewHolder(toneView);
    } else if(viewType == 1) {
      View footerView = LayoutInflater.from(this.context).inflate(R.layout.ak, parent, false);
      viewHolder = new ToneListAdapter.FooterViewHolder(footerView);
    } else if(viewType == 3) {
      View adView = LayoutInflater.from(this.context).inflate(R.layout.ap, parent, false);
      viewHolder = new ToneListAdapter.AdViewHolder(adView);
    }

    return viewHolder;
  }

  /**
   * Loads the native ad for one ad row and attaches it to the holder that was bound at that
   * position.
   */
  class CoverLoadTask implements Runnable {
    private final int position;
    private final ToneListAdapter adapter;
    private final RecyclerView.ViewHolder holder;
    private final ViewGroup.LayoutParams layoutParams;

    CoverLoadTask(ToneListAdapter adapter, int position, RecyclerView.ViewHolder holder, ViewGroup.LayoutParams layoutParams) {
      this.adapter = adapter;
      this.position = position;
      this.holder = holder;
      this.layoutParams = layoutParams;
    }

    @Override
    public void run() {
      String noAdId = "";
      String adId;
      // Positions 6, 13 and 20 pick ToneConstants.ids entries 0, 1 and 2 in that order; any other
      // position uses an empty id.
      if(this.position == 6) {
        adId = ToneConstants.ids.get(0);
      } else if(this.position == 13) {
        adId = ToneConstants.ids.get(1);
      } else if(this.position == 20) {
        adId = ToneConstants.ids.get(2);
      } else {
        adId = noAdId;
      }

      NativeAdLoader loader = new NativeAdLoader();
      loader.loadAd(adId, new NativeAdLoader.NativeAdListener() {
        @Override
        public void onLoad(NativeAdLoader ad) {
          ((AdViewHolder) CoverLoadTask.this.holder).adContainer.removeAllViews();
          ((AdViewHolder) CoverLoadTask.this.holder).adContainer.addView(ad.getAdView());
          // The height set to 0 during binding is restored to itemHeight, and the requestLayout is
          // posted to the main thread so the row grows to show the ad.
          CoverLoadTask.this.layoutParams.height = CoverLoadTask.this.adapter.itemHeight;
          BackgroundExecutor.postToMain(new Runnable() {
            @Override
            public void run() {
              ((AdViewHolder) CoverLoadTask.this.holder).itemView.requestLayout();
            }
          });
          // The view is cached by position, so later binds of this row take the cache path and do
          // not load again.
          CoverLoadTask.this.adapter.adViewCache.put(CoverLoadTask.this.position, ad.getAdView());
        }

        @Override
        public void onFail(NativeAdLoader ad, String message) {
        }

        @Override
        public void onClick(NativeAdLoader ad) {
        }

        @Override
        public void onImpression(NativeAdLoader ad) {
        }
      });
    }


  }

  public class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(View view) {
      super(view);
    }
  }

  public class ToneViewHolder extends RecyclerView.ViewHolder {
    public CardView cardView;
    public CoverImageView coverView;
    public TextView titleView;
    public ImageView collectButton;
    public ImageView playIcon;
    public ImageView soundIcon;
    public IjkVideoView videoView;
    /**
     * The player settings are built once per holder from builder defaults, so binding only has to
     * set the URL and start playback.
     */
    public PlayerConfig playerConfig;

    public ToneViewHolder(View view) {
      super(view);
      this.cardView = view.findViewById(R.id.an);
      this.coverView = view.findViewById(R.id.c4);
      this.titleView = view.findViewById(R.id.fl);
      this.collectButton = view.findViewById(R.id.c3);
      this.playIcon = view.findViewById(R.id.c5);
      this.soundIcon = view.findViewById(R.id.c8);
      this.videoView = view.findViewById(R.id.fq);
      PlayerConfig.PlayerConfigBuilder builder = new PlayerConfig.PlayerConfigBuilder();
      builder.applyDefaults();
      this.playerConfig=builder.build();
      videoView.setPlayerConfig(playerConfig);
      this.videoView.setContext(context);

      this.videoView.setScreenScale(3);
    }
  }

  public interface OnToneClickListener {
    /**
     * Receives the clicked item view, its layout position at click time, and the tone at that
     * position.
     */
    void onToneClick(View view, int position, SkyeTones tone);
  }

  public class AdViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds the ad view; it is cleared before each add, so it only ever contains one ad.
     */
    public FrameLayout adContainer;

    public AdViewHolder(View view) {
      super(view);
      this.adContainer = view.findViewById(R.id.ax);
    }
  }
}
