/*
 * Holds the repository URL and target directory that the cloner plugin reads.
 */
package org.midanor.gitcloner

class GitClonerExtension {
	String gitUrl = "Unknown"
	String downloadDir = "clonerdir"
}
