/*
 * Checks the helper classes in this package: LDAP generalized-time parsing into display strings,
 * reading a statement file into AttributeDO records, password complexity, and the comparators and
 * equality rules used for sorting and lists. Only the comparator test needs SWT, because its
 * comparators also accept TreeItems; it makes a shell on the shared display and disposes of it at
 * the end.
 */
package com.britefen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.britefen.TestSupport;
import com.britefen.singletons.ReadWriteFileSingleton;
import com.britefen.sql.table.AttributeDO;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

/**
 * Display dates, statement files, password complexity, ordering and equality.
 */
public class HelpersTest {
	@Test
	public void displayDateReadsTheThreeLdapLayouts() {
		// 2024-01-02 03:04:05 GMT
		String expected = new SimpleDateFormat(ReadWriteFileSingleton.getFormatDate()).format(new Date(1704164645000L));
		// The three layouts differ only in the fraction before Z (none, one digit or six), and all
		// must give the same display string in the configured format.
		assertEquals(expected, GTTimestamp.getDisplayDate("20240102030405Z"));
		assertEquals(expected, GTTimestamp.getDisplayDate("20240102030405.0Z"));
		assertEquals(expected, GTTimestamp.getDisplayDate("20240102030405.000000Z"));
		// Input that cannot be parsed gives null rather than an exception.
		assertNull(GTTimestamp.getDisplayDate("yesterday"));
	}

	@Test
	public void statementFileGivesOneStatementPerEnding() throws Exception {
		File file = File.createTempFile("statements", ".txt");
		file.deleteOnExit();
		// Only text ended by ";" becomes a statement: the comment line is skipped, the two-line
		// UPDATE is joined with one space, and the stray line and the unended update are dropped.
		Files.write(file.toPath(), ("// a comment\n" + "UPDATE cn=a\n" + "set x basescope;\n" + "insert into y;\n"
				+ "stray line\n" + "delete cn=b subtreescope;\n" + "update cn=c never ended\n").getBytes());
		AttributeDO[] statements = SqlFileReader.readLines(file.getPath());
		assertEquals(3, statements.length);
		String[][] expected = { { "UPDATE cn=a set x basescope;", "UPDATE" }, { "insert into y;", "INSERT" },
				{ "delete cn=b subtreescope;", "DELETE" } };
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i][0], statements[i].statement);
			// The type is the statement's first word in upper case, the index counts from 1, and
			// execute defaults to "true".
			assertEquals(expected[i][1], statements[i].type);
			assertEquals(i + 1, statements[i].index);
			assertEquals("true", statements[i].execute);
		}
	}

	@Test
	public void passwordNeedsDigitUpperAndLowerCase() {
		assertTrue(PasswordComplexityChecker.checkPasswordComplex("aB3"));
		assertFalse(PasswordComplexityChecker.checkPasswordComplex("ab3"));
		assertFalse(PasswordComplexityChecker.checkPasswordComplex("AB3"));
		// A password needs a digit, an upper-case and a lower-case letter; "aBc!" fails for
		// lacking a digit.
		assertFalse(PasswordComplexityChecker.checkPasswordComplex("aBc!"));
	}

	@Test
	public void comparatorsAndStringForList() {
		Shell shell = new Shell(TestSupport.display());
		Tree tree = new Tree(shell, SWT.NONE);
		TreeItem withDn = new TreeItem(tree, SWT.NONE);
		withDn.setData("childDn", "CN=B");
		withDn.setText("b");
		TreeItem withoutDn = new TreeItem(tree, SWT.NONE);

		ItemComparator items = new ItemComparator();
		// ItemComparator compares the string with the item's "childDn" data ignoring case, so
		// "cn=b" equals "CN=B".
		assertEquals(0, items.compare("cn=b", withDn));
		assertTrue(items.compare("cn=a", withDn) < 0);
		// An item without childDn sorts before a string.
		assertTrue(items.compare(withoutDn, "a") < 0);

		TreeItemComparator treeItems = new TreeItemComparator();
		assertEquals(0, treeItems.compare(withDn, "b"));
		// TreeItemComparator compares item text with case: "B" sorts before "b".
		assertTrue(treeItems.compare("B", withDn) < 0);

		SchemaComparator schema = new SchemaComparator();
		// SchemaComparator ignores case, so "b" sorts after "A".
		assertEquals(0, schema.compare("Person", "person"));
		assertTrue(schema.compare("b", "A") > 0);

		// StringForList equality ignores case; two nulls are equal, while null and non-null are
		// not.
		assertTrue(new StringForList("Top").equals(new StringForList("top")));
		assertTrue(new StringForList(null).equals(new StringForList(null)));
		assertFalse(new StringForList("top").equals(new StringForList(null)));
		assertFalse(new StringForList("top").equals(new StringForList("person")));
		shell.dispose();
	}
}
