// Stand-in for Minecraft's GoalSelector: runs goals in priority order (no flag locking).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    /** A waiting goal starts when canUse holds; a running one ticks while canContinueToUse holds, else stops. */
    public void m_25373_() {
        for (Entry entry : goals) {
            if (!entry.running) {
                if (entry.goal.m_8036_()) {
                    entry.running = true;
                    entry.goal.m_8056_();
                }
            } else if (entry.goal.m_8045_()) {
                entry.goal.m_8037_();
            } else {
                entry.running = false;
                entry.goal.m_8041_();
            }
        }
    }

    private static final class Entry {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        private int priority() {
            return priority;
        }
    }
}
