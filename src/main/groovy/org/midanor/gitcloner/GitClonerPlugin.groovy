/*
 * Registers a cloner extension and a doit task that empties the download directory, then runs git
 * clone into it while echoing git's output. compileJava is made to depend on doit, so cloning runs
 * before compilation.
 */
package org.midanor.gitcloner

import org.gradle.api.GradleException
import org.gradle.api.Plugin
import org.gradle.api.Project

import java.util.concurrent.TimeUnit

class GitClonerPlugin implements Plugin<Project> {

	@Override
	void apply(Project project) {
		project.extensions.create("cloner", GitClonerExtension)

		project.task('doit') << {
			String gitUrl = project.cloner.gitUrl
			String path = project.cloner.downloadDir

			File clonerDir = project.file(path)
			// git clone refuses a non-empty existing target.
			clonerDir.deleteDir()


			println("Cloning into: " + clonerDir.getAbsolutePath() + ".")

			ProcessBuilder dos = new ProcessBuilder("git", "clone", gitUrl, clonerDir.getAbsolutePath())
			// Merging stderr lets one loop echo all git output.
			dos.redirectErrorStream(true)
			Process process = dos.start()
			process.inputStream.eachLine { println it }
			process.outputStream.each {}
			process.waitFor(1, TimeUnit.MINUTES)
			println("Clone done. Status: ${process.exitValue()}")
			if (process.exitValue() != 0) throw new GradleException("git clone failed")
		}

		// Deferred until the build script has been evaluated.
		project.afterEvaluate {
			project.compileJava.dependsOn("doit")

			def taskNames = project.getGradle().getStartParameter().getTaskNames()
			// Printed only when clean is the sole requested task.
			if (taskNames.size() == 1 && taskNames.get(0).equals("clean")) {
				println("Clean Dowanloded Dir: " + project.getExtensions().getByName('cloner')['downloadDir'])
			}
		}
	}
}
