package org.mivinex.debug.internal.ui.viewer;

import org.mivinex.debug.internal.ui.display.JavaScriptDebugViewerConfiguration;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * A <code>SourceViewer</code> that applies the text font and the text colors
 * from its preference store.
 */
public class StyledSourceViewer extends SourceViewer implements IPropertyChangeListener {

  /** The text font. */
  private Font font;

  /** The foreground color. */
  private Color foregroundColor;

  /** The background color. */
  private Color backgroundColor;

  /** The preference store. */
  private IPreferenceStore preferenceStore;

  /** The viewer configuration. */
  private JavaScriptDebugViewerConfiguration configuration;

  /**
   * Constructs a source viewer with the given parent and styles.
   * 
   * @param parent the parent of the viewer's control
   * @param verticalRuler The vertical ruler used by this viewer
   * @param styles The SWT styles used to create the viewer
   */
  public StyledSourceViewer(Composite parent, IVerticalRuler verticalRuler, int styles) {
    // Left-to-right orientation is always added to the caller's styles.
    this(parent, verticalRuler, null, false, styles | SWT.LEFT_TO_RIGHT);
  }

  /**
   * Constructs a source viewer with the given parent and styles.
   * 
   * @param parent the parent of the viewer's control
   * @param verticalRuler The vertical ruler used by this viewer
   * @param overviewRuler The overview ruler used by this viewer
   * @param overviewRulerVisible Whether or not the overview ruler should be visible
   * @param styles The SWT styles used to create the viewer
   */
  public StyledSourceViewer(Composite parent, IVerticalRuler verticalRuler, IOverviewRuler overviewRuler, boolean overviewRulerVisible,
      int styles) {
    super(parent, verticalRuler, overviewRuler, overviewRulerVisible, styles | SWT.LEFT_TO_RIGHT);
  }

  /**
   * Loads the font from the preference store.
   */
  private void loadFont() {
    IPreferenceStore store = getPreferenceStore();
    if (store != null) {
      FontData fontData = null;
      // A font the user set explicitly wins; otherwise the store's default font data is used.
      if (store.contains(AbstractTextEditor.PREFERENCE_FONT) && !store.isDefault(AbstractTextEditor.PREFERENCE_FONT)) {
        fontData = PreferenceConverter.getFontData(store, AbstractTextEditor.PREFERENCE_FONT);
      }
      else {
        fontData = PreferenceConverter.getDefaultFontData(store, AbstractTextEditor.PREFERENCE_FONT);
      }
      if (fontData != null) {
        // This viewer owns the new Font and must dispose it. It is applied before the old one is
        // disposed, so the widget never holds a disposed font.
        Font font = new Font(this.getTextWidget().getDisplay(), fontData);
        applyFont(font);
        if (this.getFont() != null) {
          this.getFont().dispose();
        }
        setFont(font);
        return;
      }
    }

    // The shared JFace text font is not stored in the field, so this viewer never disposes it.
    applyFont(JFaceResources.getTextFont());
  }

  /**
   * Sets the font.
   * @param font the font
   */
  private void setFont(Font font) {
    this.font = font;
  }

  /**
   * Returns the font.
   * @return the font
   */
  private Font getFont() {
    return this.font;
  }

  /**
   * Applies the given font to this viewer's text widget.
   * @param newFont the font
   */
  private void applyFont(Font newFont) {
    IDocument document = this.getDocument();
    // Changing the font reflows the text, so selection and scroll position are saved and restored
    // while redraw is off.
    if (document != null && document.getLength() > 0) {
      Point selection = this.getSelectedRange();
      int topIndex = this.getTopIndex();
      StyledText textWidget = this.getTextWidget();
      textWidget.setRedraw(false);
      textWidget.setFont(newFont);
      this.setSelectedRange(selection.x, selection.y);
      this.setTopIndex(topIndex);
      textWidget.setRedraw(true);
    }
    else {
      this.getTextWidget().setFont(newFont);
    }
  }

  /**
   * Updates the colors of this viewer.
   */
  public void updateColors() {
    IPreferenceStore store = getPreferenceStore();
    if (store != null) {
      StyledText textWidget = this.getTextWidget();
      Color foregroundColor = null;
      // A null color makes the widget use the system default.
      if (store.getBoolean(AbstractTextEditor.PREFERENCE_COLOR_FOREGROUND_SYSTEM_DEFAULT)) {
        foregroundColor = null;
      }
      else {
        foregroundColor = loadColor(store, AbstractTextEditor.PREFERENCE_COLOR_FOREGROUND, textWidget.getDisplay());
      }
      textWidget.setForeground(foregroundColor);
      // Colors from loadColor are owned by this viewer; the stored one is disposed only after the
      // widget has been given its new color.
      if (this.getForegroundColor() != null) {
        getForegroundColor().dispose();
      }
      this.setForegroundColor(foregroundColor);

      Color backgroundColor = null;
      if (store.getBoolean(AbstractTextEditor.PREFERENCE_COLOR_BACKGROUND_SYSTEM_DEFAULT)) {
        backgroundColor = null;
      }
      else {
        backgroundColor = loadColor(store, AbstractTextEditor.PREFERENCE_COLOR_BACKGROUND, textWidget.getDisplay());
      }

      textWidget.setBackground(backgroundColor);
      if (this.getBackgroundColor() != null)
        this.getBackgroundColor().dispose();
      this.setBackgroundColor(backgroundColor);
    }
  }

  /**
   * Loads and gets a color from the preference store.
   * @param store the preference store
   * @param key the key
   * @param display the display
   * @return the color
   */
  private Color loadColor(IPreferenceStore store, String key, Display display) {
    Color color = null;
    // Returns null when the key is absent, which callers pass on as the system default. Each call
    // allocates a new Color that the caller must dispose.
    if (store.contains(key)) {
      RGB rgb = null;
      if (store.isDefault(key)) {
        rgb = PreferenceConverter.getDefaultColor(store, key);
      }
      else {
        rgb = PreferenceConverter.getColor(store, key);
      }

      if (rgb != null)
        color = new Color(display, rgb);
    }
    return color;
  }

  /**
   * Returns the foreground color.
   * @return the foreground color
   */
  protected Color getForegroundColor() {
    return this.foregroundColor;
  }

  /**
   * Sets the foreground color.
   * @param foregroundColor the forground color
   */
  protected void setForegroundColor(Color foregroundColor) {
    this.foregroundColor = foregroundColor;
  }

  /**
   * Returns the background color.
   * @return the background color
   */
  protected Color getBackgroundColor() {
    return this.backgroundColor;
  }

  /**
   * Sets the background color.
   * @param backgroundColor the background color
   */
  protected void setBackgroundColor(Color backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  /**
   * Handles a property change event describing a change of this viewer's text font or text colors. Such changes are reflected in this viewer.
   * 
   * @param event the property change event
   */
  public void propertyChange(PropertyChangeEvent event) {
    String key = event.getProperty();

    if (AbstractTextEditor.PREFERENCE_FONT.equals(key))
      loadFont();

    if (AbstractTextEditor.PREFERENCE_COLOR_FOREGROUND.equals(key)
        || AbstractTextEditor.PREFERENCE_COLOR_FOREGROUND_SYSTEM_DEFAULT.equals(key)
        || AbstractTextEditor.PREFERENCE_COLOR_BACKGROUND.equals(key)
        || AbstractTextEditor.PREFERENCE_COLOR_BACKGROUND_SYSTEM_DEFAULT.equals(key)) {
      updateColors();
    }

    // Only a JavaScriptDebugViewerConfiguration is told about the change; the presentation is then
    // invalidated so syntax colors are recomputed.
    if (configuration != null) {
      if (configuration.affectsTextPresentation(event)) {
        configuration.handlePropertyChangeEvent(event);
        invalidateTextPresentation();
      }
    }
  }

  /**
   * Disposes the font and color resources used by this viewer.
   */
  public void dispose() {
    // Releases the font and colors and stops listening to the store; the owner must call this when
    // done with the viewer.
    if (this.getFont() != null) {
      this.getFont().dispose();
      setFont(null);
    }
    if (getForegroundColor() != null) {
      getForegroundColor().dispose();
      this.setForegroundColor(null);
    }
    if (getBackgroundColor() != null) {
      getBackgroundColor().dispose();
      this.setBackgroundColor(null);
    }
    if (preferenceStore != null) {
      preferenceStore.removePropertyChangeListener(this);
      preferenceStore = null;
    }

  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.text.source.SourceViewer#configure(org .eclipse.jface.text.source.SourceViewerConfiguration)
   */
  @Override
  public void configure(SourceViewerConfiguration configuration) {
    super.configure(configuration);

    // Detaches from any earlier store, so a reconfigured viewer does not get events from two
    // stores.
    if (preferenceStore != null) {
      preferenceStore.removePropertyChangeListener(this);
      preferenceStore = null;
    }

    // Set listener to catch changes to
    // the editor's preferenceStore
    if (configuration instanceof JavaScriptDebugViewerConfiguration) {
      this.configuration = (JavaScriptDebugViewerConfiguration) configuration;
      // With any other configuration no store is set, so the font falls back to the JFace text
      // font and the colors are left unchanged.
      preferenceStore = this.configuration.getTextPreferenceStore();
      preferenceStore.addPropertyChangeListener(this);
    }

    // Font and colors are loaded only after the store is set, because both read from it.
    loadFont();
    updateColors();
  }

  /**
   * Returns the preference store.
   * @return the preference store
   */
  private IPreferenceStore getPreferenceStore() {
    return this.preferenceStore;
  }
}
