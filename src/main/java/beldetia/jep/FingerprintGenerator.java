package beldetia.jep;

import beldetia.struc.Molecule;

/**
 * The interface of fingerprint generators.
 */
public interface FingerprintGenerator {

    /**
     * Calculates the fingerprint of the given molecule.
     */
	int[] getFingerprint(Molecule mol);

}
