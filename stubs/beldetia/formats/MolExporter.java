/*
 * Replacement for the maker's molecule exporter: writes molecules one after the other in a
 * format that Molecule.toFormat knows.
 */
package beldetia.formats;

import beldetia.marvin.io.MolExportException;
import beldetia.struc.Molecule;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class MolExporter {
    private final OutputStream out;
    private final String format;
    private int clean = 0;
    private String cleanOptions = null;

    public MolExporter(OutputStream out, String format) {
        this.out = out;
        this.format = format;
    }

    public void setClean(int dim, String options) {
        clean = dim;
        cleanOptions = options;
    }

    public void write(Molecule mol) throws IOException {
        Molecule m = mol.cloneMolecule();
        String text;
        try {
            m.clean(clean, cleanOptions);
            text = m.toFormat(format);
        } catch (IllegalArgumentException e) {
            throw new MolExportException(e.getMessage(), e);
        }
        out.write((text.endsWith("\n") ? text : text + "\n").getBytes(StandardCharsets.UTF_8));
    }

    public void close() throws IOException {
        out.close();
    }
}
