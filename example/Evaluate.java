import beldetia.formats.MolFormatException;
import beldetia.formats.MolImporter;
import beldetia.jep.CTFactory;
import beldetia.jep.ChemJEP;
import beldetia.jep.EvaluatorUtils;
import beldetia.jep.context.MolContext;
import beldetia.nfunk.jep.ParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Evaluates a Chemical Terms expression on a molecule and prints the result as text.
 * Usage: java -cp CLASSPATH example/Evaluate.java MOLECULE EXPRESSION
 * where MOLECULE is a SMILES string or the path of a molfile or SDF file.
 */
public class Evaluate {
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: Evaluate MOLECULE EXPRESSION");
            // Status 2 marks wrong usage and is kept apart from status 1, which marks an
            // expression or molecule error.
            System.exit(2);
        }
        Path path = Path.of(args[0]);
        // An argument naming an existing regular file is read whole as the molecule text. Anything
        // else, including a path that does not exist, is taken as the molecule itself, such as a
        // SMILES string.
        String molecule = Files.isRegularFile(path) ? Files.readString(path) : args[0];
        try {
            ChemJEP jep = CTFactory.createChemJEP(CTFactory.createEvaluator(), args[1], MolContext.class);
            MolContext context = CTFactory.createMolContext();
            context.setMolecule(MolImporter.importMol(molecule));
            System.out.println(EvaluatorUtils.toString(jep.evaluate(context)));
        } catch (ParseException | MolFormatException e) {
            System.out.println("Error: " + e.getMessage());
            System.exit(1);
        }
    }
}
