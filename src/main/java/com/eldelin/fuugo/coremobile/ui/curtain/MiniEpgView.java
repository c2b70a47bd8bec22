/*
 * Curtain panel listing a live channel's programme guide. onProgramChanged records the channel and
 * either shows programs it already holds or asks the EPG provider to load them; onLoaded then
 * builds a list with a date header per day and hands it to the adapter. After each list is shown,
 * selectCurrentProgram marks the current program and posts a handler task for the next program's
 * start; when the current program is last it asks for the next day. currentChannel, reloading and
 * the scroll listener's enabled and loading flags are shared across these paths, and start and
 * stop bracket them by setting active and registering with the provider.
 */
package com.eldelin.fuugo.coremobile.ui.curtain;

import com.eldelin.fuugo.coremobile.R;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.eldelin.fuugo.coremobile.ui.ScrollPaginationListener;
import com.eldelin.fuugo.coremobile.ui.a.ProgramAdapter;
import com.eldelin.fuugo.coremobile.ui.c.DateHeaderItem;
import com.eldelin.fuugo.d.c.DefaultEpgProvider;
import com.eldelin.fuugo.e.a.c.EpgListener;
import com.eldelin.fuugo.e.a.c.EpgProvider;
import com.eldelin.fuugo.data.model.content.ContentField;
import com.eldelin.fuugo.data.model.content.ContentItem;
import com.eldelin.fuugo.data.model.content.ContentSection;
import com.eldelin.fuugo.data.model.content.LiveChannel;
import com.eldelin.fuugo.data.model.content.Program;
import com.eldelin.fuugo.data.model.content.ProgramListUtils;
import com.eldelin.fuugo.video.source.MediaInfo2;
import com.eldelin.fuugo.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class MiniEpgView extends FrameLayout implements CurtainView, EpgListener {

	/**
	 * Shared static list used to clear the adapter while loading, so it must stay empty.
	 */
	private static final Vector<ContentItem> emptyList = new Vector<ContentItem>();
	private EpgProvider epgProvider = new DefaultEpgProvider();
	/**
	 * Every channel seen since start, kept so stop can deactivate each one.
	 */
	private Vector<LiveChannel> channelPrograms = new Vector<LiveChannel>();
	/**
	 * Bound to the constructing thread's looper; program-change tasks run there.
	 */
	private Handler handler = new Handler();
	CurtainEventListener curtainListener;
	ProgramAdapter adapter;
	public ListView epgList;
	private LiveChannel currentChannel;
	/**
	 * Set by start and stop; while false, onProgramChanged only records the channel.
	 */
	private boolean active = false;
	/**
	 * True from requestEpgUpdate until its onLoaded, which then keeps the scroll position instead
	 * of jumping.
	 */
	private boolean reloading = false;
	private ScrollPaginationListener scrollListener;

	public MiniEpgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		epgList = (ListView) findViewById(R.id.epg_list);

		adapter = new ProgramAdapter(getContext());
		adapter.miniMode = true;
		epgList.setAdapter(adapter);
		epgList.setEmptyView(findViewById(R.id.epg_empty_view));

        Animation animation = AnimationUtils.loadAnimation(epgList.getContext(), R.anim.fade_in);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        epgList.setLayoutAnimation(controller);

        scrollListener = new ScrollPaginationListener(
                epgList, new EpgRefreshCallback(this));
		epgList.setOnScrollListener(scrollListener);

        epgList.setOnTouchListener(new EpgTouchListener(this));
	}

	@Override
	public final void onProgramChanged(ContentItem newLiveContainer) {
		if (newLiveContainer instanceof LiveChannel) {
			// contains uses equals, so a channel is recorded once.
			if(!channelPrograms.contains(newLiveContainer)) {
				channelPrograms.add((LiveChannel) newLiveContainer);
			}
			// A different channel object re-enables pagination and drops any pending reload state
			// from the previous one.
			if (newLiveContainer != currentChannel) {
				scrollListener.enabled = true;
				scrollListener.loading = false;
				reloading = false;
			}
			currentChannel = (LiveChannel) newLiveContainer;

			if (active) {
                currentChannel.setActive(true);

                boolean needsEpgRefresh = false;

                if (newLiveContainer instanceof LiveChannel) {
                    Date channelDate = ((LiveChannel) newLiveContainer).getEpgDate();
                    if (channelDate != null) {
                        Calendar today = Calendar.getInstance();

                        // A positive day count from the channel's EPG date to now means the stored
                        // guide is stale, so the next day is requested.
                        if (DateUtils.daysBetween(channelDate, today.getTime()) > 0) {
                            needsEpgRefresh = true;
                        }
                    }
                }

                if (!needsEpgRefresh) {
                    if (currentChannel.needsLoading()) {
                        // Cleared first so the previous channel's programs are not shown while
                        // loading.
                        adapter.setItems(emptyList);
                        loadData();
                    } else {
                        Vector<ContentItem> programList = buildProgramList(newLiveContainer);
                        setPrograms(programList);
                        selectCurrentProgram(programList, true);

                        if (!hasMoreDays()) {
                            // No further day to fetch, so scrolling stops requesting more.
                            scrollListener.enabled = false;
                        }
                    }
                } else {
                    requestEpgUpdate();
                }
            }
		} else {
		}
	}

    private void loadData() {
        if (currentChannel.needsLoading()) {
            // Loads only when the channel needs it and the provider accepts it. The result arrives
            // through onLoaded.
            if (epgProvider.canLoad(currentChannel)) {
                epgProvider.load(currentChannel);
            }
        }
    }

    @Override
	public final void onLoaded(EpgListener listener, ContentItem liveContainer, boolean notify) {
		// Reference check drops results for a channel no longer shown, for example a load that
		// finishes after switching or after stop set currentChannel to null.
		if (liveContainer != currentChannel) {
			return;
		}

		Vector<ContentItem> programList = buildProgramList(liveContainer);

        // A reload keeps the list where the user scrolled and clears the pagination loading flag;
        // a first load jumps to the current program.
        if (reloading) {
			reloading = false;
			scrollListener.loading = false;
			setPrograms(programList);
			selectCurrentProgram(programList, false);
		} else {
			setPrograms(programList);
			selectCurrentProgram(programList, true);

		}

        if (!hasMoreDays()) {
            scrollListener.enabled = false;
        }
	}

	/**
	 * @return true if there is at least one more day to load the EPG data
	 */
	private boolean hasMoreDays() {
		// Example: EPG_DAYS 3 and a difference of 2 days give false; with EPG_DAYS missing the
		// count is 0 and the difference is compared against -1.
		int days = currentChannel.getInt(ContentField.EPG_DAYS, 0);
        int currentDifference = DateUtils.daysBetween(Calendar.getInstance().getTime(), currentChannel.getEpgDate());

        return currentDifference != (days - 1);
	}

	/**
	 * Example: programs Mon 20:00, Mon 22:00, Tue 00:30 give [Mon header, p1, p2, Tue header, p3];
	 * a header is added whenever the day of year differs from the previous program, so items must
	 * be in start order, non-Program items are skipped and a non-section gives an empty list.
	 */
	private static Vector<ContentItem> buildProgramList(ContentItem liveContainer) {
		Vector<ContentItem> programList;
		if (liveContainer instanceof ContentSection) {
			ContentSection section = (ContentSection) liveContainer;
			Vector<ContentItem> items = section.getItems();
			programList = new Vector<ContentItem>();
            Calendar c = Calendar.getInstance();
			int lastDay = -1;
			for (ContentItem item : items) {
				if(item instanceof Program) {
					Program program = (Program) item;
					Date date = program.getStartTime();
					c.setTime(date);
					int tmpDay = c.get(Calendar.DAY_OF_YEAR);
					if ( lastDay != tmpDay ) {
						String dateStr = DateUtils.formatDate(c);
						programList.add(new DateHeaderItem(dateStr));
						lastDay = tmpDay;
					}
					programList.add(item);
				}
			}
		} else {
			programList = new Vector<ContentItem>();
		}
		return programList;
	}	

	private void setPrograms(Vector<ContentItem> list) {
		adapter.channel = currentChannel;
		// A missing NDVR_BUFFER_SIZE counts as 0.
		adapter.ndvrBufferSize = adapter.channel.getInt(ContentField.NDVR_BUFFER_SIZE, 0);

		adapter.setItems(list);
        // A new click listener per list, so clicks resolve against the list now shown.
        epgList.setOnItemClickListener(new EpgItemClickListener(this, list));
	}

	private void selectCurrentProgram(Vector<ContentItem> list, final boolean jump) {
		int index = ProgramListUtils.findCurrentProgramIndex(list);

		// -1 means no current program; the adapter's current program is then left as it was.
		if (index != -1) {
			final ContentItem content = list.get(index);

			adapter.setCurrentProgram((Program) content);

		}
		if (jump) {
			epgList.setSelection(index);
		}
		// With index -1 the next item is list[0], a date header, so the first program is
		// scheduled.
		scheduleNextProgram(index, list);
	}

	/**
	 * Schedules a callback for the start of the next program, or requests more EPG data
	 * when the current program is the last one in the list.
	 */
	void scheduleNextProgram(int index, Vector<ContentItem> list) {
		if (list.size() > 0) {
			if (index < list.size() - 1) {
				ContentItem nextContent = list.get(index + 1);
				// buildProgramList always puts a program after a header, so index + 2 exists.
				if (nextContent instanceof DateHeaderItem) {
					// day change, skip the date header
					nextContent = list.get(index + 2);
				}
				if (nextContent instanceof Program) {
					final Program nextProgram = (Program) nextContent;

					Calendar cal = Calendar.getInstance();
					long nowInMillis = cal.getTimeInMillis();

					Date nextDate = nextProgram.getStartTime();
					cal.setTime(nextDate);

					long futureInMillis = cal.getTimeInMillis();
					// A start time already past gives a negative delay, which the handler runs at
					// once.
					long diff = futureInMillis - nowInMillis;


					// Clears every earlier callback on this handler, so only one program alarm is
					// pending.
					handler.removeCallbacksAndMessages(null);
					handler.postDelayed(new ProgramAlarmTask(this, nextProgram, index, list), diff);
				}
			} else {
				// Marking pagination as loading keeps the scroll listener from firing a second
				// request while this one runs.
				scrollListener.loading = true;

				if(hasMoreDays()) {
					requestEpgUpdate();
				}
			}
		}
	}

	/**
	 * Requests the EPG for the day after the current channel's EPG date, or for today if it has none.
	 */
    final void requestEpgUpdate() {
		if(currentChannel != null) {
			if(epgProvider.canLoad(currentChannel)) {
				// The toast appears only when the provider accepts the load.
				Toast toast = Toast.makeText(getContext(), 
						getResources().getString(R.string.updating),
						Toast.LENGTH_SHORT);
				  toast.setGravity(Gravity.CENTER, 0, 0);
				  toast.show();

				// Set before loadFrom so the matching onLoaded treats the result as a reload.
				reloading = true;

				Calendar cal = Calendar.getInstance();
				Date endDate = currentChannel.getEpgDate();

				boolean hasDate = endDate != null;
				// Without an EPG date the load starts from now; with one it starts the day after,
				// so an EPG date of day D requests day D+1.
				if (!hasDate) {
					endDate = new Date();
				}

				cal.setTime(endDate);

				if (hasDate) {
					cal.add(Calendar.DAY_OF_YEAR, 1);
				}
				epgProvider.loadFrom(currentChannel, cal.getTime());
			}
		}
	}

	@Override
	public final void start() {
		active = true;
		// Registering here makes onLoaded arrive only between start and stop.
		epgProvider.addListener(this);
        adapter.start();
	}

	@Override
	public final void stop() {
		active = false;

		// Every recorded channel is deactivated and forgotten, so the next start begins with no
		// channel.
		for (LiveChannel ch : channelPrograms) {
			ch.setActive(false);
		}
		channelPrograms.clear();
		currentChannel = null;

        adapter.stop();
        epgProvider.cancel();
        epgProvider.removeListener(this);

		// Drops any pending program alarm.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public final void onMediaInfoUpdated(MediaInfo2 mediaInfo) {
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public final boolean isDismissable() {
		return true;
	}

	@Override
	public final boolean isFullScreen() {
		return false;
	}

	@Override
	public void setCurtainEventListener(CurtainEventListener listener) {
		this.curtainListener = listener;
	}

    @Override
    public final void resetState() {
        // No-Op.
    }
}
