/*
 * Reads a table of functional groups in which each line has an R-group text, a name and a query,
 * separated by tabs.
 */
package beldetia.jep;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.*;

class FunctionalGroupIteratorTest {

    @Test
    void readsTabSeparatedDefinitions() throws Exception {
        // Only three groups come out: hydroxy, the amine with an empty R-group column, and the
        // aldehyde, whose fourth column is dropped. The "##" header and the blank line are
        // skipped, and the halide and [F] lines give no group.
        String text = "## R-group\tname\tquery\n\nR-OH\thydroxy\t[OX2H]\n"
                + "\tamine\t[NX3]\nR-X\thalide\n-\t\t[F]\nR-CHO\taldehyde\t[CX3H1](=O)\textra\n";
        FunctionalGroupIterator groups = new FunctionalGroupIterator(
                new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        FunctionalGroup hydroxy = groups.next();
        assertEquals("R-OH", hydroxy.getRgroupRepresentation());
        assertEquals("hydroxy", hydroxy.getName());
        assertEquals("[OX2H]", hydroxy.getQuery());
        assertEquals("", groups.next().getRgroupRepresentation());
        assertEquals("[CX3H1](=O)", groups.next().getQuery());
        assertFalse(groups.hasNext());
        assertThrows(UnsupportedOperationException.class, groups::remove);
    }
}
