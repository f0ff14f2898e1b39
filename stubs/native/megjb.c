/* Stand-in for the billing SDK's native library libmegjb.so: the app only loads it. */
