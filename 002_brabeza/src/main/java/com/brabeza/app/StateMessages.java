package com.brabeza.app;

/**
 * Tells the licence state that AppSupport.validateState found: 1 no key
 * file, 2 no such feature, 3 expired, 4 not checked here, 7 tampered.
 */
final class StateMessages
{
   private StateMessages()
   {
   }

   /**
    * Logs the state.
    *
    * @return false: the state is not a valid one
    */
   static boolean show(int state)
   {
      Logger.log(20, String.valueOf(state));
      return false;
   }
}
