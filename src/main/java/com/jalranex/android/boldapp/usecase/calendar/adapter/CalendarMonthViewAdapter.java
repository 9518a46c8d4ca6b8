package com.jalranex.android.boldapp.usecase.calendar.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.calendar.util.CalendarEventCache;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.boldapp.api.bean.calendar.CalendarEvent;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.util.List;
import java.util.Map;

/**
 * To customize the calendar look.
 */
public class CalendarMonthViewAdapter extends CaldroidGridAdapter {
    private int dayNumberColor;
    private int todayBackgroundColor;
    private int todayDayNumberColor;
    private int currentMonthDayGridBackground;
    private int holidayDayNumberColor;

    private boolean shouldResetDisabledView = false;
    private boolean shouldResetSelectedView = false;

    /**
     * Per-cell scratch state, filled at the start of getView and read by the later styling steps,
     * so their order in getView matters.
     */
    private CalendarEvent event1 = null;
    private CalendarEvent event2 = null;
    private DateTime cellDay;
    private List<CalendarEvent> list;
    private final LayoutInflater inflater;

    // transparent color
    private int transparentColor;

    // Non-current month text color
    private int nonThisMonthEventTextColor;

    /**
     * Stays 0 when the constructor gets a non-positive calendar height.
     */
    private int cellHeight;

    public CalendarMonthViewAdapter(Context context, int month, int year, Map<String, Object> caldroidData,
                                    Map<String, Object> extraData, int heightCalendar) {
        super(context, month, year, caldroidData, extraData);

        if (heightCalendar > 0) {
            cellHeight = getCellHeight(context, heightCalendar);
        }

        createColors(context);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * To get the colors from the resources.
     */
    private void createColors(Context context) {
        // Initialize resources
        Resources resources = context.getResources();
        todayBackgroundColor = resources.getColor(R.color.primary_light);
        todayDayNumberColor = resources.getColor(R.color.primary_text);
        dayNumberColor = resources.getColor(R.color.secondary_text);
        currentMonthDayGridBackground = resources.getColor(R.color.current_mont_day_grid_background);
        // Day number color used when the day has holidays.
        holidayDayNumberColor = resources.getColor(R.color.holidays_day_number);
        // set transparent color
        transparentColor = resources.getColor(android.R.color.transparent);
        // Non-current month text color
        nonThisMonthEventTextColor = resources.getColor(R.color.primary_text);
    }

    /**
     * Stored as the cell's tag so recycled cells skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView counter;
        TextView dayNumber;
        TextView event1;
        TextView event2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cellView = convertView;

        ViewHolder holder;
        if (cellView != null) {
            holder = (ViewHolder) cellView.getTag();
        } else {
            // Inflating with the parent but without attaching gives the cell grid layout params,
            // which setCellHeight casts.
            cellView = inflater.inflate(R.layout.calendar_month_view_day_cell, parent, false);
            holder = new ViewHolder();

            holder.counter = (TextView) cellView.findViewById(R.id.tv_day_cell_counter);
            holder.dayNumber = (TextView) cellView.findViewById(R.id.tv_day_cell_day_number);
            holder.event1 = (TextView) cellView.findViewById(R.id.tv_day_cell_event_1);
            holder.event2 = (TextView) cellView.findViewById(R.id.tv_day_cell_event_2);

            cellView.setTag(holder);
        }

        setCellHeight(cellView);

        // Get dateTime of this cell
        cellDay = datetimeList.get(position);

        // Load events
        loadEvents();
        // put values to the paint events object
        loadEventsToPaint();
        // paint the counter events view
        paintCounterEvents(holder);

        // Color disabled dates
        customizeDisabledDates(cellView, holder, cellDay);

        // Color disabled dates and dates outside min/max
        customizeDisabledAndOutsideMinMaxDates(cellView, holder, minDateTime, maxDateTime, cellDay);

        // Color selected dates
        customizeSelectedDates(cellView);

        // customize the today cell
        customizeTodayCell(cellView, holder, cellDay);

        // Set color of the dates in previous / next month
        setColorDatesPreviousNextMonth(cellView, holder, cellDay);

        // Runs after the disabled, selected, today and month styling. paintHolidays then runs
        // last, so the holiday day-number colour overrides the colours those steps chose.
        paintEvents(holder, cellDay);

        setCustomResources(cellDay, cellView, holder.event1);

        // paint the holidays
        paintHolidays(holder);

        return cellView;

    }

    /**
     * To customize the disabled and out of min and max date.
     */
    private void customizeDisabledAndOutsideMinMaxDates(View cellView, ViewHolder holder, DateTime minDateTime,
                                                        DateTime maxDateTime, DateTime cellDay) {
        // A null min or max date means no bound on that side, and disabled dates are matched by
        // DateTime equality through indexOf.
        if ((minDateTime != null && cellDay.lt(minDateTime)) || (maxDateTime != null && cellDay.gt(maxDateTime))
                || (disableDates != null && disableDates.indexOf(cellDay) != -1)) {
            holder.dayNumber.setTextColor(CaldroidFragment.disabledTextColor);
            // Customize for disabled dates and date outside min/max dates
            if (CaldroidFragment.disabledBackgroundDrawable == -1) {
                cellView.setBackgroundResource(R.drawable.disable_cell);
            } else {
                cellView.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
            }
            // apply this in order to show the original red border on disabled
            // date if it is today
            if ((cellDay.equals(getToday()))) {
                // Today keeps a red border even when disabled, replacing the background set just
                // above.
                cellView.setBackgroundResource(R.drawable.red_border_gray_bg);
            }
            shouldResetDisabledView = false;
        } else {
            // customizeTodayCell restyles the cell only when this flag and shouldResetSelectedView
            // are both true.
            shouldResetDisabledView = true;
        }
    }

    /**
     * To customize a selected date.
     */
    private void customizeSelectedDates(View cellView) {
        if ((selectedDates != null && selectedDates.indexOf(cellDay) != -1)) {
            cellView.setBackgroundColor(resources.getColor(R.color.caldroid_sky_blue));
            shouldResetSelectedView = false;
        } else {
            shouldResetSelectedView = true;
        }
    }

    /**
     * To add the paintEvent object to the corresponding cell.
     */
    private void loadEventsToPaint() {
        // For example, a list of one event sets event1 and clears event2, while an empty list
        // clears both.
        if (list != null) {
            if (list.size() >= 1) {
                event1 = list.get(0);
            } else {
                event1 = null;
            }
            if (list.size() >= 2) {
                event2 = list.get(1);
            } else {
                event2 = null;
            }
        }
    }

    /**
     * To paint the extra counter events.
     */
    private void paintCounterEvents(ViewHolder holder) {
        // get all the events to show in the detail day view
        List<CalendarEvent> allEvent = CalendarEventCache.getEventsToShowOnTheDetailDayView(cellDay);
        // count all the events
        int allEventSize = allEvent.size();

        if (list != null) {

            // The month list shows at most two events, so the counter subtracts 1 when one is
            // shown and 2 otherwise. For example, 5 events for the day with 2 shown gives "+3".
            int minus = list.size() == 1 ? 1 : 2;

            int eventsToShow = allEventSize - minus;
            if (eventsToShow > 0) {
                holder.counter.setVisibility(View.VISIBLE);
                holder.counter.setText("+" + eventsToShow);
            } else {
                // INVISIBLE rather than GONE, so the counter keeps its space and the cell layout
                // does not shift.
                holder.counter.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * To load the events stored in the cache for the current cell day, if the cache is set.
     */
    private void loadEvents() {
        if (!CalendarEventCache.isNull()) {
            // get the events stored in the cache
            list = CalendarEventCache.getEventsToShowOnTheCalendarMonthView(cellDay);
        }
    }

    private void paintHolidays(ViewHolder holder) {
        if (list != null) {
            // fest day number color
            if (containsAHolidayEvent(list)) {
                holder.dayNumber.setTextColor(holidayDayNumberColor);
            }
        }
    }

    /**
     * To customize the disabled dates.
     */
    private void customizeDisabledDates(View cellView, ViewHolder holder, DateTime cellDay) {
        // Uses the adapter's own min and max dates rather than arguments.
        customizeDisabledAndOutsideMinMaxDates(cellView, holder, minDateTime, maxDateTime, cellDay);
    }

    /**
     * To know if this day have a holiday event.
     */
    private boolean containsAHolidayEvent(List<CalendarEvent> eventList) {
        for (CalendarEvent event : eventList) {
            // One holiday event is enough to colour the day number.
            if (event.isFest()) {
                return true;
            }
        }
        return false;
    }

    /**
     * To sets the height of the cell, in this case the height will be relative to the
     * height of your table.
     */
    private void setCellHeight(View cellView) {
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) cellView.getLayoutParams();
        layoutParams.height = cellHeight;
        cellView.setLayoutParams(layoutParams);
    }

    /**
     * Paint the events related to a specific date.
     */
    private void paintEvents(ViewHolder holder, DateTime cellDay) {
        // Set day number
        holder.dayNumber.setText(String.valueOf(cellDay.getDay()));
        // set the view with the two most important events
        if (event1 != null) {
            holder.event1.setVisibility(View.VISIBLE);

            holder.event1.setText(event1.getMonthText());

            // A lone event may wrap to two lines; with a second event it keeps one line so both
            // fit.
            if (event2 == null) {
                holder.event1.setMaxLines(2);
            } else {
                holder.event1.setMaxLines(1);
            }
        } else {
            holder.event1.setVisibility(View.GONE);
        }
        if (event2 != null) {
            holder.event2.setVisibility(View.VISIBLE);
            holder.event2.setText(event2.getMonthText());
        } else {
            holder.event2.setVisibility(View.GONE);
        }
    }

    /**
     * To style the cell of today.
     */
    private void customizeTodayCell(View cellView, ViewHolder holder, DateTime cellDay) {
        // Both flags are set only by customizeDisabledAndOutsideMinMaxDates and
        // customizeSelectedDates, so those must run first within getView.
        if (shouldResetDisabledView && shouldResetSelectedView) {
            if ((cellDay.equals(getToday()))) {

                // In the multi-URL flavour, today's background comes from the configuration
                // instead of the resource colour.
                if (Flavors.isMultiURLEnabled()) {
                    cellView.setBackgroundColor(ConfigurationProvider.getBackgroundColor(context));
                } else {
                    cellView.setBackgroundColor(todayBackgroundColor);
                }

                holder.dayNumber.setTextColor(todayDayNumberColor);
                // A null typeface keeps the default family and applies only the style.
                holder.dayNumber.setTypeface(null, Typeface.BOLD);
            } else {
                // Resets today styling on a recycled cell that now shows another day.
                cellView.setBackgroundResource(R.drawable.cell_bg);
                holder.dayNumber.setTextColor(dayNumberColor);
                holder.dayNumber.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    /**
     * To paint the non-current month grill days.
     */
    private void setColorDatesPreviousNextMonth(View cellView, ViewHolder holder, DateTime cellDay) {
        // The grid also holds leading and trailing days of the adjacent months, which are compared
        // against the adapter's month.
        if (cellDay.getMonth() != month) {
            // set styles to the no current month days.
            setNonCurrentMonthStyle(cellView, holder, resources);
        } else {
            if (event1 != null) {
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // parse, such as null or a value without the expected format.
                holder.event1.setBackgroundColor(Color.parseColor(event1.getBgColor()));
                holder.event1.setTextColor(Color.parseColor(event1.getColor()));
            }
            if (event2 != null) {
                holder.event2.setBackgroundColor(Color.parseColor(event2.getBgColor()));
                holder.event2.setTextColor(Color.parseColor(event2.getColor()));
            }
            // Today keeps the background set by customizeTodayCell.
            if (!(cellDay.equals(getToday()))) {
                cellView.setBackgroundColor(currentMonthDayGridBackground);
            }
        }
    }

    /**
     * Get the height of a cell: the table height without the navigation bar, split into six rows.
     *
     * @return the number of pixels for the height of the cell
     */
    private int getCellHeight(Context context, int tableHeight) {
        // The navigation bar size is an integer resource in dp, converted to pixels. For example,
        // a 1000 px table with a 40 dp bar at density 2.0 gives (1000 - 80) / 6 = 153 px, using
        // integer division.
        float pixelsNavBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, context.getResources()
                .getInteger(R.integer.caldroidNavigationBarSize), context.getResources().getDisplayMetrics());
        // Six rows, because the grid always lays out six weeks.
        return ((tableHeight - (int) pixelsNavBarHeight) / 6);
    }

    /**
     * Sets the styling for the no current month days.
     */
    private void setNonCurrentMonthStyle(View cellView, ViewHolder holder, Resources res) {

        cellView.setBackgroundColor(res.getColor(R.color.not_this_month_day_grid_background));

        // Events of other months lose their own colours and are shown on a transparent background.
        if (event1 != null) {
            holder.event1.setTextColor(nonThisMonthEventTextColor);
            holder.event1.setBackgroundColor(transparentColor);
        }

        if (event2 != null) {
            holder.event2.setTextColor(nonThisMonthEventTextColor);
            holder.event2.setBackgroundColor(transparentColor);
        }

    }

}
