/*
 * Sorts strings so that those the pattern finds a match in come first, then by String.compareTo
 * within each group.
 */
package com.zt.base.debug;

import java.util.Comparator;
import java.util.regex.Pattern;

/** Orders names: those the pattern finds something in first, each group alphabetically. */
public class PatternComparator implements Comparator<String> {
    private final Pattern pattern;

    public PatternComparator(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public int compare(String one, String other) {
        boolean oneMatches = pattern.matcher(one).find();
        boolean otherMatches = pattern.matcher(other).find();
        // With pattern x, "ax" sorts before "a" because only it matches.
        if (oneMatches != otherMatches) {
            return oneMatches ? -1 : 1;
        }
        return one.compareTo(other);
    }
}
