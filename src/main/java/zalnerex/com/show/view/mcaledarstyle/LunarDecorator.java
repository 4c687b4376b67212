package zalnerex.com.show.view.mcaledarstyle;

import android.graphics.Color;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

/**
 * Puts a dot under the days of the shown month that have data. Slot d-1 of the array stands for
 * day d of the month, so flags[0] marks the 1st.
 */
public class LunarDecorator implements DayViewDecorator {

    private final boolean[] flags;

    public LunarDecorator(boolean[] flags) {
        this.flags = flags;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // getDay() is the 1-based day of the month. A null array, or a day beyond its end, gets no
        // dot.
        int index = day.getDay() - 1;
        return flags != null && index >= 0 && index < flags.length && flags[index];
    }

    @Override
    public void decorate(DayViewFacade view) {
        // A dot of radius 5 in the highlight colour.
        view.addSpan(new DotSpan(5f, Color.parseColor("#FF6699")));
    }
}
