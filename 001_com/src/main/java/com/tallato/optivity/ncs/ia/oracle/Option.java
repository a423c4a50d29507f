/*
 * A plain holder that pairs a command-line flag with its option code and with whether the
 * following argument is its value.
 */
package com.tallato.optivity.ncs.ia.oracle;

public class Option {

        public String text;
        public boolean hasArgument;
        public int value;

        public Option(String text, int value, boolean hasArgument) {
                this.text = text;
                this.value = value;
                this.hasArgument = hasArgument;
        }
}
