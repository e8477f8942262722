/*
 * Marks calendar days that have events with a coloured dot.
 */
package com.dormetra.customerportal.util;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/**
 * Draws a dot of the given colour under each of the given days.
 */
public class EventsDecorator implements DayViewDecorator {

    private final int color;
    private final HashSet<CalendarDay> dates;

    public EventsDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        // Copied into a HashSet so shouldDecorate is a hash lookup that relies on CalendarDay's
        // equals and hashCode. Later changes to the caller's collection are not seen.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The 5 is the dot's radius.
        view.addSpan(new DotSpan(5, color));
    }
}
