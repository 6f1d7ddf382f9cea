/*
 * Shows the basic flow of the Valentina Java binding. It starts the engine, creates a database
 * file and defines a Books table with four fields. It adds three records, prints them by walking
 * the table, then prints the result of a parameterised SQL select over the same table. Field
 * objects read and write whichever record the table holds at the moment, so each row is set up
 * between SetBlank and AddRecord. The database files are thrown out before the try block closes
 * the database, and the engine is shut down last.
 */
import com.midavex.vjava.VCursor;
import com.midavex.vjava.VDatabase;
import com.midavex.vjava.VTable;
import com.midavex.vjava.Valentina;
import com.midavex.vjava.enums.EVCursorDirection;
import com.midavex.vjava.enums.EVCursorLocation;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.enums.EVLockType;
import com.midavex.vjava.fields.VDate;
import com.midavex.vjava.fields.VDouble;
import com.midavex.vjava.fields.VLong;
import com.midavex.vjava.fields.VVarChar;

import java.io.File;
import java.util.EnumSet;

/** The example: a database with a table, a few records walked and printed, and a SQL select printed. */
public class Example {
	public static void main(String[] args) throws Exception {
		// The argument is the cache size, here 8 MiB. The engine must be initialised before any
		// VDatabase is constructed.
		Valentina.Init(8 * 1024 * 1024);
		File file = File.createTempFile("example", ".vdb");
		// Only a unique path is wanted. The empty file is deleted because Create refuses a path
		// that already exists.
		file.delete();
		try (VDatabase db = new VDatabase()) {
			db.Create(file.getPath());
			VTable books = db.CreateTable("Books");
			VVarChar title = books.CreateVarCharField("title", 60);
			VLong year = books.CreateLongField("year", EnumSet.of(EVFlag.fIndexed));
			VDouble price = books.CreateDoubleField("price", EnumSet.of(EVFlag.fNone), "", 8, 2);
			VDate added = books.CreateDateField("added");
			Object[][] rows = { { "Dune", 1965, 9.99 }, { "Neuromancer", 1984, 7.5 }, { "Solaris", 1961, 8.25 } };
			for (Object[] row : rows) {
				// Clears the record buffer for the new row. The field setters below fill the
				// buffer, and AddRecord stores it.
				books.SetBlank();
				title.Value((String) row[0]);
				year.LongValue((Integer) row[1]);
				price.DoubleValue((Double) row[2]);
				added.Set(2024, 5, 1);
				books.AddRecord();
			}
			System.out.println(books.RecordCount() + " records in " + books.Name() + ":");
			// FirstRecord and NextRecord return false once no record is left, which ends the loop.
			// Inside it, the field objects read the current record.
			for (boolean more = books.FirstRecord(); more; more = books.NextRecord())
				System.out.println("  #" + books.RecID() + " " + title.Value() + ", " + year.LongValue() + ", "
						+ price.GetString() + ", added " + added.GetString());
			// The ? is bound to 1962, so only Dune (1965) and Neuromancer (1984) are returned, in
			// order of year.
			try (VCursor c = db.SqlSelect("SELECT title, year FROM Books WHERE year > ? ORDER BY year", EVCursorLocation.kClientSide,
					EVLockType.kReadOnly, EVCursorDirection.kForwardOnly, new Object[] { 1962 })) {
				System.out.println(c.RecordCount() + " books after 1962, by SQL:");
				for (boolean more = c.FirstRecord(); more; more = c.NextRecord())
					System.out.println("  " + c.Field("title").GetString() + " (" + c.LongField("year").LongValue() + ")");
			}
			// ThrowOut deletes the database files, so the temporary file does not remain.
			db.ThrowOut();
		}
		Valentina.Shutdown();
	}
}
