package org.mivinex.debug.internal.ui.display;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;

/**
 * The configuration of a source viewer that shows JavaScript while debugging. The text font and
 * colours come from its preference store; it colours no syntax of its own.
 */
public class JavaScriptDebugViewerConfiguration extends TextSourceViewerConfiguration {

	public JavaScriptDebugViewerConfiguration(IPreferenceStore store) {
		super(store);
	}

	/**
	 * Returns the store whose text font and colours the viewer takes.
	 */
	public IPreferenceStore getTextPreferenceStore() {
		return fPreferenceStore;
	}

	/**
	 * No preference changes this configuration's presentation.
	 */
	public boolean affectsTextPresentation(PropertyChangeEvent event) {
		return false;
	}

	public void handlePropertyChangeEvent(PropertyChangeEvent event) {
	}
}
