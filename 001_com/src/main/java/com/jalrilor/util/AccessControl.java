package com.jalrilor.util;

import com.jalrilor.configurator.common.NsKey;

import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * Restrictions on how something is to be changed are dependent on the owner,
 * the writer holding the lock, the groups and the Access.
 *
 */
public class AccessControl implements Serializable, java.io.Serializable
{
	private Access _access;
	private UserID  _owner;
	private boolean _allowSetOwner=true;
	private UserID  _writer;
	private Vector _groups = new Vector();
	/**
	 * A writer equal to this value means no one holds the lock. The constructors and both unlock
	 * methods reset the writer to it.
	 */
	private static UserID NOWRITER = UserID.NONE;
	/** a custom instance of AccessControl<p>
	*      owned by UserID.SUPER, with no groups and no writer */
	public static AccessControl DEFAULT = new AccessControl( UserID.SUPER );
	public static final int STANDARD_LOCK = 1;
	public static final int RECURSIVE_LOCK = 2;

	/**
	 * Creates an un-Locked AccessControl.
	 */
	public AccessControl() { }

	/**
	 * Expects other to be fully built. The no-argument constructor leaves access, owner and writer
	 * null, and copying such an instance throws on other._access. The Access is copied and the
	 * UserIDs are shared. The group list is a new Vector holding the same group objects.
	 */
	public AccessControl(AccessControl other)
	{
		_access=new Access(other._access);
		_owner=other._owner;
		_writer=other._writer;
		_groups =(Vector) other._groups.clone();
		_allowSetOwner=other._allowSetOwner;
	}

	/**
	 * Creates an un-Locked AccessControl, with owner all, world read and write and group read
	 * @param user the opaque owner of the AccessControl. 
	 */
	public AccessControl(final UserID user)
	{
		_access = new Access();
		_access.grant(Sector.OWNER, Privilege.ALL);
		_access.grant(Sector.WORLD, Privilege.READ);
		_access.grant(Sector.WORLD, Privilege.WRITE);
		_access.grant(Sector.GROUP, Privilege.READ);
		_owner = user;
		_writer = NOWRITER;
	}

	/**
	 * Creates an AccessControl as above, locked by the given writer unless it is none.
	 * @param user the opaque owner of the AccessControl.
	 * @param writer the opaque locker of the AccessControl.
	 */
	public AccessControl(final UserID user, final UserID writer)
	{
	   this(user);

	   // A null or NONE writer leaves the control unlocked, with writer NOWRITER.
	   if (writer!=null && !writer.equals(NOWRITER))
	   {
		   _access.lock();
		   _writer = writer;
	   }
	}

	/**
	 * @param newOwner the new owner as an opaque UserID.
	 * @param authority the opaque UserID making the request.
	 * @return the AccessControl checks the UserID of the AccessControl
	 * 	and makes this change if warranted.
	 * 	@see grant
	 */
	public boolean setOwner( UserID newOwner,  UserID authority )
	{
		boolean nominal = authorizedToSetOwner( authority );

		if ( nominal )
		{
			_owner = newOwner;
		}

		return nominal;
	}

	public boolean authorizedToSetOwner( UserID authority )
	{
		// While setting the owner is allowed, the grant/revoke rule applies, lock included. Once
		// disallowed, only KERNEL or a super user may set it, whatever the lock.
		return _allowSetOwner ?
			authorizedGrantRevoke( authority ) :
			(authority.equals( UserID.KERNEL ) || authority.isSuper());
	}

	/** only KERNEL or SUPERuser may ever change the Owner */
	public void disallowSetOwner() { _allowSetOwner = false; }

	public void allowSetOwner() { _allowSetOwner = true; }

	public boolean getAllowSetOwner() { return _allowSetOwner; }

	/**
	 * @return the owner of the AccessControl
	 */
	public UserID getOwner(final UserID authority) { return _owner; }

	/**
	 * @return the writer of the AccessControl
	 */
	public UserID getWriter(final UserID authority) { return _writer; }

	public boolean set(AccessControl newAccess, UserID authority)
	{
		// Authority is checked against this control, not against newAccess. allowSetOwner is not
		// copied and keeps its current value.
		boolean nominal = authorizedGrantRevoke( authority );
		if ( nominal )
		{
			_access = new Access( newAccess._access );

			// copy the IDs
			_owner = new UserID(newAccess._owner.uniqueId());
			_writer = new UserID(newAccess._writer.uniqueId());

			_groups =(Vector) newAccess._groups.clone();
		}

		return nominal;
	}

	/**
	 * @return true for owner, super or kernel
	 */
	public boolean authorized( UserID user )
	{
		boolean authorization =
			user.equals( _owner ) ||
			user.isSuper() ||
			user.equals( UserID.KERNEL );

		return authorization;
	}

	/**
	 * @return true for precedence of locked over owner, super or kernel
	 */
	public boolean authorizedGrantRevoke( UserID user )
	{
		 // A lock held by another writer overrides owner, super and kernel alike. Only the lock
		 // holder, if otherwise authorized, may change privileges.
		 return authorized (user) &&
		 		 ((!locked())||lockedBy(user));
	}

	public boolean grant( Sector sector, Privilege privilege, UserID authority )
	{
		boolean nominal = authorizedGrantRevoke( authority );

		if ( nominal )
		{
			_access.grant( sector, privilege );
		}

		return nominal;
	}

	public boolean revoke( Sector sector, Privilege privilege, UserID authority )
	{
		boolean nominal = authorizedGrantRevoke( authority );

		if ( nominal )
		{
			_access.revoke( sector, privilege );
		}

		return nominal;
	}

	public boolean lock( UserID user )
	{
		// Two paths qualify. A user with write privilege may lock while the control is free or
		// already theirs. An owner, super or kernel user may lock at any time, taking the lock
		// over from its current holder.
		boolean nominal = ( permits( user, Privilege.WRITE) &&
								    ((!_access.locked())
								    || lockedBy(user) ))
								    || authorized(user)
								    ;
		if (nominal)
		{
			_access.lock();
			_writer = user;
		}
		return nominal;
	}
	/** the writer holding the lock, or an authorized user, may release
	 * (unlock) the locked access control
	 */
	public boolean unlock( UserID user )
	{
		// Unlike lock, write privilege alone is not enough. Unlocking an unlocked control also
		// succeeds and returns true.
		boolean nominal = user.equals(_writer) || authorized( user ) ;
		if (nominal)
		{
			_access.unlock();
			_writer = NOWRITER ;
		}
		return nominal ;
	}

	public void unlock( UserID user, boolean guaranteed )
	{
		// There is no authority check; the caller vouches for the release. With false nothing
		// changes.
		if (guaranteed )
		{
			_access.unlock();
			_writer = NOWRITER ;
		}
	}

	public boolean lockedBy( UserID user )
	{
	    boolean lockedby = false ;
		// A null user or an unlocked control gives false, even if _writer would match.
		if ((user != null) && locked())
		{
		    lockedby = user.equals(_writer);
		}

	    return lockedby ;
	}

	public boolean locked()
	{
		return _access.locked() ;
	}

	/** true if the user is super or kernel, or is permitted through the
	*	world, owner or group privileges
	*/
	public boolean permits( UserID user, Privilege p )
	{
		 // A world privilege admits any non-null user. The owner sector counts only for the owner,
		 // and the group sector only for a member of a listed group.
		 return user != null &&
			( user.isSuper() || permits (Sector.WORLD,p)  ||
			  (permits (Sector.OWNER,p) && user.equals( _owner) ) ||
					user.equals(UserID.KERNEL) ||
			    (permits ( Sector.GROUP,p) && inAnAuthorizedGroup(user)));

	}

	/**
	 * @param group The opaque group to be added to the AccessControl. It must implement equals
	 */
	public void addGroup( Serializable group )
	{
		// Duplicates are kept; removeGroup removes only the first equal element.
		_groups.addElement( group );
	}

	/**
	 * @param group The opaque group to be removed from the AccessControl. It must implement equals
	 */
	public void removeGroup( Serializable group )
	{
		_groups.removeElement( group );
	}

	/**
	 * @return the groups assigned to this AccessControl
	 */
	public Vector getGroups( ) {return _groups;}

	public Access getAccess( )
	{
		// The live Access is returned, so changes made through it act on this control directly.
		return _access;
	}

	public boolean inAnAuthorizedGroup( UserID user )
	{
		// Returns false when no groups are set, and stops at the first group the user belongs to.
		boolean member=false;
		int gsize =  _groups.size();
		for (int g = 0; g < gsize; g++)
		{
			if (user.inGroup((Serializable)_groups.elementAt(g)))
			{
				member=true;
				break;
			}
		}
		return member;
	}

	/**
	 * @return true if the Access permits this Sector/Privilege
	 */
	public boolean permits( Sector s, Privilege p )
	{
		return _access.permits( s, p );
	}

	/**
	 * @return a String representation of the AccessControl
	 */
	public String toString()
	{
		String gr="\n      groups [";
		int gsize =  _groups.size();
		for (int g = 0; g < gsize; g++)
		{
			gr += ( _groups.elementAt(g)+ (g<gsize-1?", ":""));
		}
		gr+="]";
		return
			"\n      owner: " + _owner +
			"\n      writer: " + _writer +
			"\n      access: " + _access +
			"\n      allowSetOwner: " + _allowSetOwner +
			gr;
	}

	//nsSerializable

	public NsTagValueRepresentation flatten()
	{
		// Groups are written as repeated "group" tags in list order, and inflate reads them back
		// under that name.
		NsTagValueRepresentation tags=new NsTagValueRepresentation(this.getClass());
		tags.addTag("owner",_owner);
		tags.addTag("writer",_writer);
		tags.addTag("access",(Serializable)_access);
		tags.addTag("suid",_allowSetOwner);
		int gsize = _groups.size();
		for(int g=0;g<gsize;g++)
		{
			tags.addTag("group",(Serializable)_groups.elementAt(g));
		}
		return tags;
	}

	public Serializable inflate(NsTagValueRepresentation tags)
	{
		_owner=(UserID) tags.getSubTag("owner").inflate();
		_writer=(UserID) tags.getSubTag("writer").inflate();
		_access=(Access) tags.getSubTag("access").inflate();
		_allowSetOwner=tags.getBoolean("suid");

		_groups = new Vector();
		// The loop ends only when getSubTag returns null. Each call with the same name must
		// therefore yield the next group tag.
		for(NsTagValueRepresentation subTag=tags.getSubTag("group");subTag!=null;subTag=tags.getSubTag("group"))
		{
			Serializable m=(Serializable)subTag.inflate();
			_groups.addElement(m);
		}
		return this;
	}
	public void migrateTags(NsTagValueRepresentation tags, int fromBuild)
	{ /*no-op*/
	}
	public long getVersion()
	{
		return 2000L;
	}

	public boolean equals(Object obj)
	{
		// _allowSetOwner is not compared, and group order is ignored. The lists need the same
		// size, and every group of this one must be found in the other; duplicates are not
		// counted.
		boolean match=obj instanceof AccessControl;
		if(match)
		{
			AccessControl other=(AccessControl)obj;
			match=other._access.equals(_access)
					&& other._owner.equals(_owner)
					&& other._writer.equals(_writer);

			if(match)
			{
				match=_groups.size()==other._groups.size();
				if(match)
				{
					int gsize = _groups.size()  ;
					for (int g = 0; g < gsize; g++)
					{
						if(!other._groups.contains(((_groups.elementAt(g)))))
						{
							match=false;
							break;
						}
					}
				}
			}
		}
		return match;
	}

	/**
	 * Deflates an AccessControl object into XML
	 */
	public String toXML( String prefix, boolean compact )
	{
		// Owner and writer are escaped. The acc value comes from Access.toString, whose letters,
		// '-' and spaces need no escaping.
		String owner =
			XmlMunger.convertToXml( _owner.uniqueId().toString() );
		String writer =
			XmlMunger.convertToXml( _writer.uniqueId().toString() );
		String access = null;
		// the compact form uses abbreviated element names
		String group = null;
		if (compact)
		{
			access ="acs";
			group ="gp";
		}
		else
		{
			access = "access";
			group = "group";
		}

		// With the default privileges the compact form reads <acs owner="o" writer="w" acc="rwxd
		// r--- rw-- -" suid="true">. One gp line follows per group, then </acs>.
		String xml = prefix + "<" + access + " owner=\"" + owner +
						"\" writer=\"" + writer +
						"\" acc=\"" + _access.toString() +
						"\" suid=\"" +
						(_allowSetOwner ? "true" : "false") +
						"\">\n";
		for (int i = 0; i< _groups.size(); i++)
		{
			xml += prefix + "    <" + group + " key=\"" +
					XmlMunger.convertToXml((_groups.elementAt(i)).toString()) + "\"/>\n";
		}

		xml += prefix + "</"+access+">\n";

		return xml;
	}

	private static String stripBrackets(String in)
	{
		// Strips one pair, and only when both the leading '<' and the trailing '>' are present.
		// null is returned as is.
		if(in!=null && in.startsWith("<") && in.endsWith(">"))
			return in.substring(1, in.length()-1);
		else
			return in;
	}

	/**
	 * Exactly three dot-separated tokens with an integer third one give an NsKey. For example,
	 * "db.tbl.7" becomes NsKey("", "db", "tbl", 7), while "db.tbl.x" or "db.tbl.7.8" fall back to
	 * SystemUniqueId. StringTokenizer skips empty tokens, so "db..tbl.7" also counts as three.
	 */
	private static Serializable createId(String id)
	{
		Object o=null;
		StringTokenizer tok=new StringTokenizer(id, ".");
		if(tok.hasMoreTokens())
		{
			String db=tok.nextToken();
			if(tok.hasMoreTokens())
			{
				String table=tok.nextToken();
				if(tok.hasMoreTokens())
				{
					String obj=tok.nextToken();
					try
					{
						int object=Integer.parseInt(obj);
						if(!tok.hasMoreTokens())
						{
							o=new NsKey("", db, table, object);
						}
					}
					catch(NumberFormatException e)
					{}
				}
			}
		}
		if(o==null)
			o=new SystemUniqueId(id);
		return (Serializable)o;

	}
	/**
	 * Inflates an XML string into an AccessControl object
	 */
	public static AccessControl fromXML( Node node, boolean compact )
	{
		// Each of owner, writer, acc and suid must be present, or getValue throws on the null
		// attribute.
		NamedNodeMap attrMap = node.getAttributes();
		Attr ownerAttr = (Attr) attrMap.getNamedItem("owner");
		String ownerStr = stripBrackets(ownerAttr.getValue());
		Attr writerAttr = (Attr) attrMap.getNamedItem("writer");
		String writerStr = stripBrackets(writerAttr.getValue());
		Attr accAttr = (Attr) attrMap.getNamedItem("acc");
		String accStr = accAttr.getValue();
		Access acc = new Access(accStr);
		Attr suidAttr = (Attr) attrMap.getNamedItem("suid");
		String suidStr = suidAttr.getValue();

		UserID owner = new UserID(createId(ownerStr));
		AccessControl result = null;
		UserID writer = NOWRITER;
		// The literal "None" stands for no writer and gives an unlocked control.
		if(writerStr.equals("None"))
			result = new AccessControl(owner);
		else
		{
			writer = new UserID(createId(writerStr));
			result = new AccessControl(owner);
		}
		// The control is built unlocked so that the owner may set the parsed bits, lock included;
		// the parsed writer is set afterwards.
		result.setAccess(acc, owner);
		result._writer = writer;
		// Any value other than "true" disallows setting the owner.
		if (suidStr.equals("true"))
		{
			result.allowSetOwner();
		}
		else
		{
			result.disallowSetOwner();
		}
		NodeList groups = node.getChildNodes();
		for (int i = 0; i < groups.getLength(); i++)
		{
			Node group = groups.item(i);
			// Text and other non-element children are skipped. Every element child is taken as a
			// group and must carry a key attribute.
			if (group.getNodeType()==Node.ELEMENT_NODE)
			{
				NamedNodeMap groupMap = group.getAttributes();
				if (groupMap != null)
				{
					Attr groupAttr = (Attr) groupMap.getNamedItem("key");
					String groupStr = groupAttr.getValue();
					result.addGroup(new NsKey(groupStr));
				}
			}
		}

		return result;
	}

	protected void setAccess(Access acc, UserID user)
	{
		// A refused request is ignored without notice. On success the given instance is stored,
		// not a copy.
		if (authorizedGrantRevoke(user))
			_access = acc;
	}
}
