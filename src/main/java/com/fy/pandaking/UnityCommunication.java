package com.fy.pandaking;

import com.unity3d.player.UnityPlayer;

/**
 * Sends results from the Java side to the game's scripts. Every message goes to the one game
 * object that listens for SDK messages; the method names the C# handler on it.
 */
public class UnityCommunication {

    // Name of the game object in the Unity scene that receives SDK messages
    public static final String UNITY_GAME_OBJECT = "SDKManager";

    public static void SendToUnity(String method, String message) {
        // Unity takes no null string; an absent message is sent as "".
        String msg = message == null ? "" : message;
        // The message itself is not logged: login and bind results hold tokens.
        MyTools.Log("SendToUnity " + UNITY_GAME_OBJECT + "." + method);
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, method, msg);
    }
}
