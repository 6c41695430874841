/*
 * ORMLite-mapped answer row whose integer id the database generates on insert.
 */
package hmas.fortuneteller.Data;

import com.j256.ormlite.field.DatabaseField;

public class Answer {
	
	@DatabaseField(generatedId = true)	//id in db
	public int id;

	@DatabaseField
	public String value;
}
