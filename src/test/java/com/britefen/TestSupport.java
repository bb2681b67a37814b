package com.britefen;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

import static org.junit.Assert.assertTrue;

/**
 * Drives the program's windows from the tests as a user would: press a button, wait for the UI.
 */
public class TestSupport {
	static Throwable failure;

	public static Display display() {
		return Display.getDefault();
	}

	/** Runs the event loop until the condition holds, failing after ten seconds. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (!display().readAndDispatch()) {
				display().timerExec(10, () -> {});
				display().sleep();
			}
		}
	}

	public static Button button(Composite parent, String text) {
		for (Control control : parent.getChildren()) {
			if (control instanceof Button && text.equals(((Button) control).getText()))
				return (Button) control;
			if (control instanceof Composite) {
				Button found = button((Composite) control, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static void press(Composite parent, String text) {
		button(parent, text).notifyListeners(SWT.Selection, new Event());
	}

	/** The open shell of a JFace window of the given type. */
	public static Shell shellOf(Class<?> windowType) {
		for (Shell shell : display().getShells()) {
			if (windowType.isInstance(shell.getData()) && shell.isVisible())
				return shell;
		}
		return null;
	}

	/** Runs the action in the window of the given type once it is open; a failure closes it. */
	public static void onOpen(Class<?> windowType, Consumer<Shell> action) {
		failure = null;
		display().asyncExec(() -> {
			Shell shell = shellOf(windowType);
			try {
				action.accept(shell);
			} catch (Throwable t) {
				failure = t;
				shell.close();
			}
		});
	}

	/** Throws what failed in the last onOpen action. */
	public static void check() {
		if (failure != null)
			throw new AssertionError(failure);
	}
}
