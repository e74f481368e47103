/*
 * Serializable outcome of an authentication attempt: a success flag plus a reason, which the
 * one-argument constructor leaves null.
 */
package com.kizitonwose.urlmanager.model;

import java.io.Serializable;

public class AuthResult implements Serializable {

   private boolean isSuccessful;
   private String reason;


   public AuthResult(boolean isSuccessful, String reason){

       this.isSuccessful = isSuccessful;
       this.reason = reason;

   }

    public boolean isSuccessful(){
        return isSuccessful;
    }


    public AuthResult(boolean isSuccessful){

        this.isSuccessful = isSuccessful;
        reason = null;
    }

}
