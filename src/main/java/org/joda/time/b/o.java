/*
 * A parser contract that reads a period from text, starting at a position, into a writable period;
 * m treats a non-negative result as the end position and a negative one as a complemented error
 * position.
 */
package org.joda.time.b;

import java.util.Locale;

import org.joda.time.ReadWritablePeriod;

public interface o {
    int a(ReadWritablePeriod period, String text, int position, Locale locale);
}
