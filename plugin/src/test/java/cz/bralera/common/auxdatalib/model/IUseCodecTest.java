/*
 * Tests IUseCodec on a class whose fields carry VariableKey paths. decode fills each field from
 * parsed AuxData, converting the text to the field's type. encode gives text that decodes back to
 * the same values. A value that cannot be read, or a key that is missing, leaves the field's
 * initial value in place.
 */
package cz.bralera.common.auxdatalib.model;

import static org.junit.jupiter.api.Assertions.*;

import cz.bralera.common.auxdatalib.AuxData;
import cz.bralera.common.auxdatalib.model.meta.VariableKey;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class IUseCodecTest {
    static class Box implements IUseCodec {
        /**
         * Dotted keys such as a.b.flag point into nested sections, which is why the first test
         * indents flag and boxed under a and b.
         */
        @VariableKey("a.b.flag") boolean flag;
        @VariableKey("a.b.boxed") Boolean boxed;
        @VariableKey("n") int n = 1;
        @VariableKey("m") Integer m;
        @VariableKey("f") float f;
        @VariableKey("g") float g;
        @VariableKey("s") String s;
        @VariableKey("list") ArrayList<String> list = new ArrayList<>();
        @VariableKey("absent") String absent = "kept";
    }

    @Test
    void decodeConvertsEachTypeAndKeepsAbsentOrUnreadableValues() {
        Box box = new Box();
        // Worked cases: n: abc cannot become an int, so n keeps its initializer 1. f: 2 is a whole
        // number read into a float. absent has no key, so "kept" remains.
        box.decode(AuxData.parse("a:\n  b:\n    flag: true\n    boxed: false\nn: abc\nm: 8\nf: 2\ng: 2.5\ns: text\nlist: [x, y]\n"));
        assertTrue(box.flag);
        assertEquals(false, box.boxed);
        assertEquals(1, box.n);
        assertEquals(8, box.m);
        assertEquals(2f, box.f);
        assertEquals(2.5f, box.g);
        assertEquals("text", box.s);
        assertEquals(List.of("x", "y"), box.list);
        assertEquals("kept", box.absent);
    }

    @Test
    void encodedTemplateDecodesToSameValues() {
        Box box = new Box();
        box.flag = true;
        box.boxed = true;
        box.n = 3;
        box.m = 4;
        box.f = 1.5f;
        box.g = 2f;
        // A value that holds ": " checks that the encoded text still parses back to one plain
        // string.
        box.s = "a: b";
        box.list.add("line");
        box.absent = "other";
        Box back = new Box();
        back.decode(AuxData.parse(box.encode().toString()));
        // All nine fields are compared in one list, so a single failure message shows every
        // decoded value.
        assertEquals(List.of(true, true, 3, 4, 1.5f, 2f, "a: b", List.of("line"), "other"),
                List.of(back.flag, back.boxed, back.n, back.m, back.f, back.g, back.s, back.list, back.absent));
    }
}
