/*
 * Holds one named, versioned JavaScript source compiled once, at construction, by a Nashorn engine
 * of its own; callers get the compiled script and that engine through the getters.
 */
package com.britenor.mach.calcs.scripting;

import com.britenor.mach.util.MachRuntimeException;

import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

/**
 * A keyword script: JavaScript source compiled once, with the engine it runs in.
 */
public class MachScript {

   private final String         name;
   private final String         version;
   private final String         description;
   private final ScriptEngine   engine;
   private final CompiledScript script;

   public MachScript(String name, String version, String description, String source) {
      this.name = name;
      this.version = version;
      this.description = description;
      // the scripts see no Java classes
      this.engine = new NashornScriptEngineFactory().getScriptEngine(className -> false);
      try {
         // Compiling here makes a bad source fail when MachConfigurator reads the scripts, not at
         // first use; the thrown exception carries the script name and the compile error's
         // message.
         this.script = ((Compilable) engine).compile(source);
      } catch (ScriptException e) {
         throw new MachRuntimeException("Script " + name + " does not compile: " + e.getMessage(), e);
      }
   }

   public CompiledScript getScript() {
      return script;
   }

   public ScriptEngine getEngine() {
      return engine;
   }

   public String getName() {
      return name;
   }

   public String getVersion() {
      return version;
   }

   public String getDescription() {
      return description;
   }
}
