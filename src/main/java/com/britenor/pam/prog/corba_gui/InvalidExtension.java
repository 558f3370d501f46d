/*
 * Checked exception with an optional explanation held in a public field, which stays null when the
 * no-argument constructor is used.
 */
package com.britenor.pam.prog.corba_gui;

public class InvalidExtension extends Exception{
     public String explanation;

     public InvalidExtension(){
     }

     public InvalidExtension(String explanation){
          this.explanation=explanation;
     }
}
