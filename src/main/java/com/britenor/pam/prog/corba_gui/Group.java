/*
 * Holds one group from the pam_groups table, keyed by testid number and upper-cased group name,
 * with its description, owner and datapoint list. setConnection must run first, since it installs
 * the static connection and statement that every query and write uses. setTestid must come before
 * setGroup, save and delete, which read the testid. getAll and search read a testid's groups,
 * setGroup loads one by name, and save and delete write back and commit. The exists flag records
 * whether the row is stored and picks insert or update, while status records whether the required
 * fields have been confirmed.
 */
package com.britenor.pam.prog.corba_gui;

import REUSER.IntegerList;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

public class Group
{
     /**
      * True when this object mirrors a row already in pam_groups; save uses it to choose update
      * over insert, and delete refuses to run while it is false.
      */
     private boolean exists;
     private PreparedStatement delete=null;
     private PreparedStatement insert=null;
     private PreparedStatement update;
     private String group_name;
     private String datapoint_list;
     private String description;
     /**
      * Shared by every Group and set only through setConnection, so calling it again repoints all
      * instances at once.
      */
     private static Connection conn=null;
     /**
      * Initialised from currentUser when the object is built, so a new group is owned by whoever
      * runs the program; setGroup and getAll overwrite it with the stored owner.
      */
     private String owner=currentUser;
     /**
      * Starts as UNVALIDATED (1); setGroup and getAll set it to VALID, as does a save that passes
      * its field check.
      */
     private int status=1;
     private static Statement stmt=null;
     private Testid testid;
     public static String currentUser=System.getProperty("user.name");
     public static final int VALID=0;
     public static final int UNVALIDATED=1;
     public static final int NOT_LOCATED=2;
     public static final int INVALID=3;

     // factory method to return all groups for a testid as an array
     public static Group[] getAll(Testid testid){
          // A testid whose status is not 0 is rejected before any query runs.
          if(testid.getStatus()!=0){
               throw GUILib.throwGUIException("Invalid testid: Group:search");
          }
          Vector<Group> v=new Vector<Group>();
          try{
               // Uses the shared Statement from setConnection; if none was set, the resulting
               // exception is caught below and rethrown as a GUI exception.
               ResultSet rs=stmt.executeQuery(
                    "SELECT group_name, description, owner, datapoint_list "
                    +"FROM "+GUILib.getSchema()+"pam_groups "
                    +"WHERE testid_num = "+testid.getTestid_num()
                    +" ORDER BY group_name"
	       );
               while(rs.next()){
                    Group group=new Group();
                    group.testid=testid;
                    group.group_name=rs.getString("group_name");
                    group.description=rs.getString("description");
                    group.datapoint_list=rs.getString("datapoint_list");
                    group.owner=rs.getString("owner");
                    // These rows are already stored, so each object is marked VALID and existing
                    // without a further setGroup call.
                    group.status=VALID;
                    group.exists=true;
                    v.addElement(group);
     	       }
          }catch (Exception e){
               throw GUILib.throwGUIException("Group:search",e);
          }
          Group[] results=new Group[v.size()];
          for(int i=0;i<results.length;i++){ results[i]=v.elementAt(i);}
          return results;
     }

     public static Vector <String> search(String search, Testid testid){
          StringBuffer statement=new StringBuffer(100);
          if(testid.getStatus()!=0){
               throw GUILib.throwGUIException("Invalid testid: Group:search");
          }
          statement.append("SELECT group_name FROM "+GUILib.getSchema()
		+"pam_groups WHERE testid_num = "+testid.getTestid_num());
          // A null or empty search string drops the LIKE clause and lists every group of the
          // testid.
          boolean filtered=search != null && ! search.equals("");
          if(filtered){
               statement.append(" and group_name like ?");
          }
          statement.append(" order by group_name");
          Vector <String> v=new Vector<String>();
          try(PreparedStatement ps=conn.prepareStatement(statement.toString())){
               // The text is upper-cased and wrapped in wildcards, so a search of "ab" becomes
               // %AB% and matches a stored name such as XABY.
               if(filtered) ps.setString(1, "%"+search.toUpperCase()+"%");
               ResultSet rs=ps.executeQuery();
               while(rs.next()){
                    String name=new String(rs.getString("group_name"));
                    v.addElement(name);
     	       }
          }catch (Exception e){
               throw GUILib.throwGUIException("Group:search",e);
          }
          return v;
     }

     public Group(){
          exists=false;
     }

     public static void setConnection(Connection conn_in){
          conn=conn_in;
          try{
               stmt=conn.createStatement();
          }catch (Exception e){
	       throw GUILib.throwGUIException("Group:setConnection",e);
          }
     }

     public int getStatus(){
          return status;
     }

     public String getStatusMessage(){
         if(status==VALID){
             return "Valid group name";
	 }else if(status==UNVALIDATED){
	     return "Uninitialized object";
	 }else if(status==NOT_LOCATED){
	     return "Group name specified does not exist in the database";
	 }else if(status==INVALID){
	     return "Group is invalid, missing required fields";
	 }else{
	     return "Unknown status code: "+status;
	 }
     }

     /**
      * Looks up this name under the current testid. If no row matches, it returns NOT_LOCATED and
      * leaves the other fields untouched; otherwise it returns VALID.
      */
     public int setGroup(String group_name_in){
          ResultSet rs=null;
          if(conn==null) throw GUILib.throwGUIException("No connection set: Group:setGroup");
          try(PreparedStatement ps=conn.prepareStatement(
		    "SELECT datapoint_list, description, owner "
                    +"FROM "+GUILib.getSchema()+"pam_groups "
                    +"WHERE testid_num = "+testid.getTestid_num()
                    +" AND group_name = ?"
	       )){
               ps.setString(1, group_name_in.toUpperCase());
               rs=ps.executeQuery();
               if(!rs.next()){
                    status=NOT_LOCATED;
                    exists=false;
                    return status;
               }
               datapoint_list=rs.getString("datapoint_list");
               description=rs.getString("description");
               owner=rs.getString("owner");
          }catch (Exception e){
               throw GUILib.throwGUIException("Group:setGroup",e);
          }
          // The name is stored only after a row was found, upper-cased to match the query and
          // setGroupName.
          group_name=group_name_in.toUpperCase();
          status=VALID;
          exists=true;
          return status;
     }

     public void setTestid(Testid testid_in){
          if(testid_in.getStatus()!=0){
               throw GUILib.throwGUIException("Invalid testid supplied: Group:setTestid");
	  }else{
               testid=testid_in;
	  }
     }

     public String getGroup(){
          return group_name;
     }

     /**
      * parse_list throws on a list it cannot read, so the previous value is kept when the new one
      * is rejected.
      */
     public void setDatapoints(String datapoint_list) throws Exception{
          //ensures that the datapoint list is acceptable before we even try and store it
          IntegerList il=new IntegerList();
          il.parse_list(datapoint_list);
          this.datapoint_list=datapoint_list;
     }

     public String getDatapoints(){
          // Until a group name is set, these getters return null even if the fields hold values.
          if(group_name==null) return null;
          return datapoint_list;
     }

     public String getDescription(){
         if(group_name==null) return null;
         return description;
     }

     public void setDescription(String description){
         this.description=description;
     }

     public void setGroupName(String group_name){
	this.group_name=group_name.toUpperCase();
     }

     public String getOwner(){
         if(group_name==null) return null;
         return owner;
     }

     /**
      * Members and owners of the testid may change any of its groups; anyone else must match the
      * stored owner by operating-system user name.
      */
     public boolean isOwner(){
          if(testid.isMember()) return true;
          if(testid.isOwner()) return true;
          return currentUser.equals(owner);
     }

     public String toString(){
          return "Testid: "+testid.getTestid()+"\n"
		+"Name: "+group_name+"\n"
		+"Datapoint List: "+datapoint_list+"\n"
		+"Description: "+description+"\n"
		+"Owner: "+owner+"\n"
		+"Status: "+status+"\n";
     }

     public void save() throws Exception{
          // An object not yet VALID, such as a new one, must have a testid, name and datapoint
          // list; a failed check leaves status INVALID, so the next save checks again.
          if(status!=VALID){
               if(testid == null | group_name == null | datapoint_list == null){
                   status=INVALID;
		   Exception e=new Exception("Not all required fields supplied");
		   throw e;
	       }
               status=VALID;
          }

          // A new group passes this check because its owner defaults to currentUser.
          if(!isOwner()){
               Exception e=new Exception("You must be the owner to delete a group.");
               throw e;
          }

          try{
               // Both statements are prepared for this save and closed once it ends.
               if(insert==null){
                    insert=conn.prepareStatement(
                         "insert into "+GUILib.getSchema()+"pam_groups (testid_num, group_name, description, "
                              +"datapoint_list, owner) values (?, ?, ?, ?, ?)"
			    );
                    update=conn.prepareStatement(
                         "update "+GUILib.getSchema()+"pam_groups set description = ?, datapoint_list = ? "
                              +"where testid_num = ? and group_name = ?"
			    );
               }
			 
               // An update changes only description and datapoint list, keeping the stored owner
               // and key; an insert also writes the owner.
               if(exists){
                    update.setString(1, description);
                    update.setString(2, datapoint_list);
                    update.setInt(3, testid.getTestid_num());
                    update.setString(4, group_name);
                    update.executeUpdate();
               }else{
                    insert.setInt(1, testid.getTestid_num());
                    insert.setString(2, group_name);
                    insert.setString(3, description);
                    insert.setString(4, datapoint_list);
                    insert.setString(5, owner);
                    insert.executeUpdate();
               }

          // exists turns true only after the commit succeeds, so a save that failed is tried again
          // as an insert.
          conn.commit();
          exists=true;
          }catch (Exception e){
          throw GUILib.throwGUIException("delete",e);
          }finally{
               // Closing and nulling both statements makes the next save prepare them again
               // against the current schema.
               if(insert!=null) insert.close();
               if(update!=null) update.close();
               insert=null;
               update=null;
          }
     }

     /**
      * Requires ownership and a stored row; on success exists becomes false, so a later save would
      * insert the group again.
      */
     public void delete() throws Exception{

		if(!isOwner()){
			Exception e=new Exception("You must be the owner to delete a group.");
		    throw e;
		}
		if(!exists){
			Exception e=new Exception("Only groups in the database may be deleted.");
		    throw e;
		}
		try{
			// Prepared for this delete and closed once it ends.
			if(delete==null){
				delete=conn.prepareStatement("delete "+GUILib.getSchema()+"pam_groups where testid_num=? and group_name=?");
			}
			delete.setInt(1,testid.getTestid_num());
			delete.setString(2,group_name);
			delete.executeUpdate();
			conn.commit();
			exists=false;
		}catch(Exception e){
		 	throw GUILib.throwGUIException("delete",e);
		}finally{
			if(delete!=null) delete.close();
			delete=null;
		}
	}
}
