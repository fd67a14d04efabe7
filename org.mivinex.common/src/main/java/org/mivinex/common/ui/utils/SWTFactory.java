package org.mivinex.common.ui.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Creates grid-laid-out widgets with the parent's font.
 */
public class SWTFactory {

	/**
	 * A composite with a GridLayout of the given columns, spanning hspan columns of its parent.
	 */
	public static Composite createComposite(Composite parent, int columns, int hspan, int fill) {
		Composite composite = new Composite(parent, SWT.NONE);
		layout(composite, parent, columns, hspan, fill);
		return composite;
	}

	/**
	 * A group like createComposite, titled text.
	 */
	public static Group createGroup(Composite parent, String text, int columns, int hspan, int fill) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(text);
		layout(group, parent, columns, hspan, fill);
		return group;
	}

	public static Button createRadioButton(Composite parent, String label) {
		Button button = new Button(parent, SWT.RADIO);
		button.setText(label);
		button.setFont(parent.getFont());
		button.setLayoutData(new GridData());
		return button;
	}

	private static void layout(Composite composite, Composite parent, int columns, int hspan, int fill) {
		composite.setLayout(new GridLayout(columns, false));
		composite.setFont(parent.getFont());
		GridData data = new GridData(fill);
		data.horizontalSpan = hspan;
		composite.setLayoutData(data);
	}
}
