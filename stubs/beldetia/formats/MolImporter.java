/*
 * Replacement for the maker's molecule importer, handed on to CDK: SMILES (with CXSMILES
 * extensions), molfile or SDF text (with data fields), else SMARTS as a query molecule.
 */
package beldetia.formats;

import beldetia.struc.Molecule;
import org.openscience.cdk.exception.InvalidSmilesException;
import org.openscience.cdk.interfaces.IChemObjectBuilder;
import org.openscience.cdk.io.iterator.IteratingSDFReader;
import org.openscience.cdk.isomorphism.matchers.QueryAtomContainer;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.smarts.Smarts;
import org.openscience.cdk.smiles.SmilesParser;

import java.io.IOException;
import java.io.StringReader;

public class MolImporter {

    public static Molecule importMol(String text) throws MolFormatException {
        IChemObjectBuilder builder = SilentChemObjectBuilder.getInstance();
        if (text.contains("M  END")) {
            try (IteratingSDFReader reader = new IteratingSDFReader(new StringReader(text), builder)) {
                if (reader.hasNext()) {
                    return new Molecule(reader.next());
                }
            } catch (IOException e) {
                throw new MolFormatException("Cannot read molfile: " + e.getMessage());
            }
            throw new MolFormatException("Cannot read molfile.");
        }
        SmilesParser parser = new SmilesParser(builder);
        parser.setStrict(true);
        try {
            return new Molecule(parser.parseSmiles(text));
        } catch (InvalidSmilesException e) {
            // aromatic rings without a Kekule form keep their aromatic bonds as written
            parser.kekulise(false);
            try {
                return new Molecule(parser.parseSmiles(text));
            } catch (InvalidSmilesException e2) {
                QueryAtomContainer query = new QueryAtomContainer(builder);
                if (Smarts.parse(query, text)) {
                    return new Molecule(query);
                }
            }
        }
        throw new MolFormatException("Cannot read molecule: " + text);
    }
}
