package com.sysavik.flappyowl;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a desktop window shaped like the 575x1024 virtual world, at 60 frames a
 * second because the game's speeds are per frame.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Flappy Owl");
		config.setWindowedMode(450, 800);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new FlappyOwl(), config);
	}
}
