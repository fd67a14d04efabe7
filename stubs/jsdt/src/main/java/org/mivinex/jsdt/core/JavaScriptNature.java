// Stand-in for the maker's JavaScript tooling: the JavaScript project nature (does nothing).
package org.mivinex.jsdt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class JavaScriptNature implements IProjectNature {

	public static final String NATURE_ID = "org.mivinex.jsdt.core.jsNature";

	private IProject project;

	public void configure() { }
	public void deconfigure() { }
	public IProject getProject() { return project; }
	public void setProject(IProject project) { this.project = project; }
}
