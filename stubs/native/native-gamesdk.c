/* Stand-in for the native library native-gamesdk that com.cmcm.cmgame.login.AccountManager loads.
   AccountManager declares no native method, so an empty library is enough. */
