/*
 * Checked exception with a public explanation field that stays null without an argument.
 */
package com.britenor.pam.prog.corba_gui;

public class InvalidSuffix extends Exception{
     public String explanation;

     public InvalidSuffix(){
     }

     public InvalidSuffix(String explanation){
          this.explanation=explanation;
     }
}
