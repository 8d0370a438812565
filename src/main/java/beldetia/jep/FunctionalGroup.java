package beldetia.jep;

public class FunctionalGroup {

	private String rgRepresentation; // R-group representation
	private String name; // functional group name
	private String query;
	
	/**
	 * Arrays shorter than three entries leave all fields null; entries past the third are ignored.
	 */
	public FunctionalGroup (String[] data) {
		if (data.length >= 3) {
			rgRepresentation = data[0];
			name = data[1];
			query = data[2];
		}
	}
	
	/**
	 * returns the R-group representation of the functional group if available
	 */
	public String getRgroupRepresentation () {
		return rgRepresentation;
	}
	
	/**
	 * returns the name of the functional group
	 */
	public String getName () {
		return name;
	}
	
	/**
	 * returns the query used to identify the functional group
	 */
	public String getQuery () {
		return query;
	}
}
