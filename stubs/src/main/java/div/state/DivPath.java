// Stand-in (stubs/): DivKit is not served by the registry. This is the path of a div state
// ("topLevelStateId/divId/stateId/divId/stateId..."), with only the members the app calls.
package div.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import kotlin.Pair;

public final class DivPath {
    private final long topLevelStateId;
    private final List<Pair<String, String>> states;

    public DivPath(long topLevelStateId, List<Pair<String, String>> states) {
        this.topLevelStateId = topLevelStateId;
        this.states = Collections.unmodifiableList(new ArrayList<>(states));
    }

    public long getTopLevelStateId() {
        return topLevelStateId;
    }

    /** The (divId, stateId) pairs below the top-level state, outermost first. */
    public List<Pair<String, String>> getStates() {
        return states;
    }

    public boolean isRootPath() {
        return states.isEmpty();
    }

    /** The state id selected last on this path, or null for a root path. */
    public String getLastStateId() {
        return states.isEmpty() ? null : states.get(states.size() - 1).getSecond();
    }

    /** The path of the div that holds the last state ("top/div/state/.../div"), or null. */
    public String getLastStatePath() {
        if (states.isEmpty()) return null;
        return parentState().asString() + "/" + states.get(states.size() - 1).getFirst();
    }

    /** This path without its last (div, state) pair; a root path stays itself. */
    public DivPath parentState() {
        if (states.isEmpty()) return this;
        return new DivPath(topLevelStateId, states.subList(0, states.size() - 1));
    }

    /** True when other lies strictly below this path. */
    public boolean isAncestorOf(DivPath other) {
        if (topLevelStateId != other.topLevelStateId || states.size() >= other.states.size()) {
            return false;
        }
        return other.states.subList(0, states.size()).equals(states);
    }

    public String asString() {
        StringBuilder sb = new StringBuilder().append(topLevelStateId);
        for (Pair<String, String> state : states) {
            sb.append('/').append(state.getFirst()).append('/').append(state.getSecond());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return asString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DivPath)) return false;
        DivPath that = (DivPath) o;
        return topLevelStateId == that.topLevelStateId && states.equals(that.states);
    }

    @Override
    public int hashCode() {
        return Objects.hash(topLevelStateId, states);
    }

    /** Parses "top/div/state/..."; a malformed path throws IllegalArgumentException. */
    public static DivPath fromString(String path) {
        String[] parts = path.split("/");
        if (parts.length % 2 != 1) {
            throw new IllegalArgumentException("Must be even number of states in path: " + path);
        }
        long top;
        try {
            top = Long.parseLong(parts[0]);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Top level id must be number: " + path, e);
        }
        List<Pair<String, String>> states = new ArrayList<>();
        for (int i = 1; i < parts.length; i += 2) {
            states.add(new Pair<>(parts[i], parts[i + 1]));
        }
        return new DivPath(top, states);
    }

    /** The common leading part of both paths; null when their top-level states differ. */
    public static DivPath merge(DivPath a, DivPath b) {
        if (a.topLevelStateId != b.topLevelStateId) return null;
        List<Pair<String, String>> common = new ArrayList<>();
        int n = Math.min(a.states.size(), b.states.size());
        for (int i = 0; i < n && a.states.get(i).equals(b.states.get(i)); i++) {
            common.add(a.states.get(i));
        }
        return new DivPath(a.topLevelStateId, common);
    }

    /** Orders by top-level state, then pair by pair, a path before the paths below it. */
    public static Comparator<DivPath> comparator() {
        return (a, b) -> {
            if (a.topLevelStateId != b.topLevelStateId) {
                return Long.compare(a.topLevelStateId, b.topLevelStateId);
            }
            int n = Math.min(a.states.size(), b.states.size());
            for (int i = 0; i < n; i++) {
                Pair<String, String> x = a.states.get(i);
                Pair<String, String> y = b.states.get(i);
                int c = x.getFirst().compareTo(y.getFirst());
                if (c == 0) c = x.getSecond().compareTo(y.getSecond());
                if (c != 0) return c;
            }
            return Integer.compare(a.states.size(), b.states.size());
        };
    }
}
