/*
 * Declares an empty inner MenuItem class; neither class has fields or behavior.
 */
package mark.rob.night.camera.controller;

public class Mark_Rob_MenuManager {
    public class MenuItem {
    }
}
