/*
 * Runs Gradle as a subprocess on the example project and checks its console output and the clone
 * left under example/build.
 */
package org.midanor.gitcloner

import org.junit.Test

class GitClonerPluginTest {

	File clone = new File('example/build/clone')

	static String gradle(String... args) {
		// Merging stderr lets tests see BUILD FAILED; reading output before waitFor keeps a full
		// pipe from stalling.
		Process p = new ProcessBuilder(['gradle', '-p', 'example'] + args.toList()).redirectErrorStream(true).start()
		String out = p.inputStream.text
		p.waitFor()
		out
	}

	@Test
	void compileJavaClonesIntoDownloadDir() {
		String out = gradle('compileJava')
		assert out.contains("Cloning into: ${clone.canonicalPath}.")
		assert out.contains('Clone done. Status: 0')
		assert new File(clone, 'src').isDirectory()
	}

	@Test
	void doitEmptiesDownloadDirEachRun() {
		gradle('doit')
		File stale = new File(clone, 'stale.txt')
		// A planted file the next run must remove.
		stale.text = 'old'
		assert gradle('doit').contains('Clone done. Status: 0')
		assert !stale.exists() && new File(clone, 'src').isDirectory()
	}

	@Test
	void doitFailsWithNonZeroStatusForBadUrl() {
		// Expects a non-zero git status.
		String out = gradle('doit', '-PgitUrl=/no/such/repo')
		assert out =~ /Clone done. Status: [1-9]/ && out.contains('BUILD FAILED')
	}

	@Test
	void cleanAlonePrintsConfiguredDir() {
		assert gradle('clean').contains('Clean Dowanloded Dir: build/clone')
	}
}
