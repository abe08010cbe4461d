/*
 * Stand-in for the search request of a BLE library (com.inuker.bluetooth.library), which no registry serves; the
 * builder's method names are the ones the app calls: a() adds a Bluetooth LE scan of 3 s, b() a classic
 * discovery of 5 s, run in the order added.
 */
package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.List;

public class SearchRequest {
    private final List<Task> tasks;

    private SearchRequest(List<Task> tasks) {
        this.tasks = tasks;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public static class Task {
        public final boolean lowEnergy;
        public final long duration;

        Task(boolean lowEnergy, long duration) {
            this.lowEnergy = lowEnergy;
            this.duration = duration;
        }
    }

    public static class Builder {
        private final List<Task> tasks = new ArrayList<>();

        /** Adds a Bluetooth LE scan. */
        public Builder a() {
            tasks.add(new Task(true, 3000));
            return this;
        }

        /** Adds a classic Bluetooth discovery. */
        public Builder b() {
            tasks.add(new Task(false, 5000));
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(new ArrayList<>(tasks));
        }
    }
}
