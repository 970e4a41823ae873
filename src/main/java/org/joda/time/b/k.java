/*
 * Adapts an InternalParser to DateTimeParser by forwarding every call unchanged to the wrapped
 * instance. The static factory a avoids extra layers: it returns the field a of a
 * DateTimeParserInternalParser, returns objects that already implement DateTimeParser as they are,
 * passes null through, and creates a new k only in the remaining case.
 */
package org.joda.time.b;

public final class k implements DateTimeParser, InternalParser {

    public static DateTimeParser a(InternalParser parserToWrap) {
        if (parserToWrap instanceof DateTimeParserInternalParser) {
            return ((DateTimeParserInternalParser) parserToWrap).a;
        }
        if (parserToWrap instanceof DateTimeParser) {
            return (DateTimeParser) parserToWrap;
        }
        if (parserToWrap == null) {
            return null;
        }
        return new k(parserToWrap);
    }

    /**
     * Never null, because the factory returns null for null input before the constructor is
     * reached.
     */
    private final InternalParser a;

    private k(InternalParser parser) {
        this.a = parser;
    }

    /**
     * Every parsing method delegates directly, so positions and return values are exactly those of
     * the wrapped parser.
     */
    @Override
    public final int estimateParsedLength() {
        return a.estimateParsedLength();
    }

    @Override
    public final int parseInto(DateTimeParserBucket bucket, CharSequence text, int position) {
        return a.parseInto(bucket, text, position);
    }

    @Override
    public final int parseInto(DateTimeParserBucket bucket, String text, int position) {
        return a.parseInto(bucket, text, position);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof k) {
            return this.a.equals(((k) obj).a);
        }
        return false;
    }
}
