package SynoLix;

import java.util.regex.Matcher;

/**
 * Scans strings with regular expressions and keeps the start
 * and end positions of the last substring matched if any.
 */
class RegexScanner {

    private Matcher matcher = null;
    private int start = 0;
    private int end = 0;
    private int lastEnd = 0;
    private boolean found = false;
    private String input = "";

    /**
     * Constructs a scanner for the given pattern and input values.
     */
    public RegexScanner(String input, Matcher matcher) {
        this.input = input;
        this.matcher = matcher;
        // Reset performs the first find. So after construction the scanner already sits on the
        // first match, and isFound tells whether the input has any match.
        reset();
    }

    /**
     * Returns true if a match was found when the scanner was last reset.
     */
    public boolean isFound() {
        return found;
    }

    /**
     * Advances scanner to the next substring matched by the match pattern.
     *
     * @return true if a match is found.
     */
    public boolean advance() {
        // The local shadows the field, so advance never updates isFound. A failed find leaves
        // start and end at the previous match.
        boolean found = false;
        if (matcher != null) {
            found = matcher.find();
            if (found) {
                // Remembers where the previous match ended before moving on.
                lastEnd = end;
                start = matcher.start();
                end = matcher.end();
            }
        }
        return found;
    }

    /**
     * Returns a substring that matches a capturing group.
     *
     * @param groupIndex The index of the capturing group.
     */
    public String group(int groupIndex) {
        // Reads from the matcher's most recent successful find; the matcher must be non-null.
        return matcher.group(groupIndex);
    }

    /**
     * Resets the scanner.
     */
    public void reset() {
        if (matcher != null) {
            matcher.reset();
        }
        start = 0;
        end = 0;
        lastEnd = 0;
        found = advance();
    }
}
