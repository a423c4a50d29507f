package com.ixrolio.core.gui.controls.editmask;

/**
 * A pattern a text value must follow, one mask character per value character: # a digit,
 * ? a letter, A a letter or digit, H a hex digit, U an upper-case and L a lower-case letter,
 * * any character; a ' makes the next character a literal. Every other character is a literal
 * that must appear as it is.
 */
public class EditMask {
    private String mask;

    public EditMask(String mask) {
        this.mask = (mask == null) ? "" : mask;
    }

    public boolean matches(String value) {
        if (value == null)
            return false;
        int v = 0;
        for (int m = 0; m < mask.length(); m++, v++) {
            if (v >= value.length())
                return false;
            char mc = mask.charAt(m);
            char c = value.charAt(v);
            if (mc == '\'' && m + 1 < mask.length()) {
                if (c != mask.charAt(++m))
                    return false;
                continue;
            }
            boolean ok;
            switch (mc) {
            case '#': ok = Character.isDigit(c); break;
            case '?': ok = Character.isLetter(c); break;
            case 'A': ok = Character.isLetterOrDigit(c); break;
            case 'H': ok = Character.digit(c, 16) >= 0; break;
            case 'U': ok = Character.isUpperCase(c); break;
            case 'L': ok = Character.isLowerCase(c); break;
            case '*': ok = true; break;
            default: ok = (c == mc);
            }
            if (!ok)
                return false;
        }
        return v == value.length();
    }

    /**
     * The mask with a blank in place of each mask character, e.g. "(   )   -    " for
     * "(###)###-####".
     */
    public String getLiteralsString() {
        StringBuffer sb = new StringBuffer();
        for (int m = 0; m < mask.length(); m++) {
            char mc = mask.charAt(m);
            if (mc == '\'' && m + 1 < mask.length())
                sb.append(mask.charAt(++m));
            else if ("#?AHUL*".indexOf(mc) >= 0)
                sb.append(' ');
            else
                sb.append(mc);
        }
        return sb.toString();
    }
}
