/*
 * An immutable formatter that pairs an optional p printer with an optional o parser, together with
 * a locale and a PeriodType. Printing and parsing each check first that their half is present and
 * throw UnsupportedOperationException if not. a(PeriodType) returns a new instance rather than
 * changing this one.
 */
package org.joda.time.b;

import java.util.Locale;

import org.joda.time.MutablePeriod;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.ReadablePeriod;

public final class m {
    public final Locale c;
    final p a;
    public final o b;
    private final PeriodType d;

    /**
     * The public constructor leaves the locale and the period type null.
     */
    public m(p printer, o parser) {
        this.a = printer;
        this.b = parser;
        this.c = null;
        this.d = null;
    }

    private m(p printer, o parser, Locale locale, PeriodType type) {
        this.a = printer;
        this.b = parser;
        this.c = locale;
        this.d = type;
    }

    public final m a(PeriodType type) {
        // A reference comparison; the same type returns this instance unchanged.
        if (type != this.d) {
            return new m(this.a, this.b, this.c, type);
        }
        return this;
    }

    /**
     * Checks the printer, then the period, then takes the int from the two-argument printer method
     * as the buffer's initial capacity before printing into the buffer.
     */
    public final String a(ReadablePeriod period) {
        b();
        b(period);
        p printer = this.a;
        StringBuffer buf = new StringBuffer(printer.a(period, this.c));
        printer.a(buf, period, this.c);
        return buf.toString();
    }

    private void b() {
        if (this.a == null) {
            throw new UnsupportedOperationException("Printing not supported");
        }
    }

    public static void b(ReadablePeriod period) {
        if (period == null) {
            throw new IllegalArgumentException("Period must not be null");
        }
    }

    /**
     * Parses into a mutable period and converts it to an immutable Period.
     */
    public final Period a(String text) {
        a();
        return b(text).toPeriod();
    }

    public final MutablePeriod b(String text) {
        a();
        MutablePeriod period = new MutablePeriod(0L, this.d);
        // The parser fills period in place and returns a position. For a 5-character text, 5 means
        // success, 3 means leftover text and an error at index 3, and -3 complements to an error
        // at index 2.
        int parsePos = this.b.a(period, text, 0, this.c);
        if (parsePos >= 0) {
            if (parsePos >= text.length()) {
                return period;
            }
        } else {
            // a negative result is the complement of the failing position
            parsePos ^= -1;
        }
        throw new IllegalArgumentException(FormatUtils.createErrorMessage(text, parsePos));
    }

    public final void a() {
        if (this.b == null) {
            throw new UnsupportedOperationException("Parsing not supported");
        }
    }
}
