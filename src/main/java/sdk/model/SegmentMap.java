package sdk.model;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;

public final class SegmentMap {
    @NonNull
    public final HashMap<String, Segment> segments;

    public SegmentMap(@NonNull HashMap<String, Segment> segments) {
        this.segments = segments;
    }

    public static final class Segment {
        @NonNull
        public final String name;
        @NonNull
        public final List<String> values;

        public Segment(@NonNull String name, @NonNull List<String> values) {
            this.name = name;
            this.values = values;
        }
    }
}
