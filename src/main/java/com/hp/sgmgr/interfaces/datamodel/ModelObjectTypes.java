package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.HashMap;

/**
 * Enumeration of all types of model objects.
 */
public class ModelObjectTypes extends BasicEnum
{
    //----------------------------------------------------------------
    // Class attributes
    //----------------------------------------------------------------

    private static HashMap allTypes = new HashMap();


    //----------------------------------------------------------------
    // Enumeration declaration
    //----------------------------------------------------------------

    /** Generic, that is untyped model object. */
    public static final ModelObjectTypes GENERIC = new ModelObjectTypes( "GENERIC" );

    /** Cluster. */
    public static final ModelObjectTypes CLUSTER = new ModelObjectTypes( "CLUSTER" );

    /** Node. */
    public static final ModelObjectTypes NODE = new ModelObjectTypes( "NODE" );

    /** Failover package. */
    public static final ModelObjectTypes FAILOVER_PACKAGE = new ModelObjectTypes( "FAILOVER_PACKAGE" );

    /** Multinode package. */
    public static final ModelObjectTypes MULTINODE_PACKAGE = new ModelObjectTypes( "MULTINODE_PACKAGE" );
    
    /** System multinode package. */
    public static final ModelObjectTypes SYSTEM_MULTINODE_PACKAGE = new ModelObjectTypes( "SYSTEM_MULTINODE_PACKAGE" );
    
    /** Continental Cluster */
    public static final ModelObjectTypes CONTINENTAL_CLUSTER = new ModelObjectTypes( "CONTINENTAL_CLUSTER" );

    //----------------------------------------------------------------
    // Instance variables
    //----------------------------------------------------------------

    /**
     * Name of the type.
     */
    private String myName = null;


    //----------------------------------------------------------------
    // Constructors & Destructors
    //----------------------------------------------------------------

    /**
     * Constructor.
     *
     * @param aName Name of the type.
     */
    private ModelObjectTypes( String aName )
    {
        // Every type registers itself in allTypes here, so the allTypes declaration must stay
        // above the constants. Otherwise it is still null when the first constant is built, and
        // put throws NullPointerException.
        super( aName );
        myName = aName;
        // Stored under the exact name given. All names are upper case, which is what getType
        // relies on.
        allTypes.put( aName, this );
    }


    //----------------------------------------------------------------
    // Public methods
    //----------------------------------------------------------------

    /**
     * Returns the name of the type.
     *
     * @return Name of the type.
     */
    public String getName()
    {
        return myName;
    }


    /**
     * Returns the ModelObjectType object for a given name.
     *
     * @param aName Name of the type.
     *
     * @return ModelObjectType object for aName.
     */
    public static ModelObjectTypes getType( String aName )
    {
        if ( null == aName )
            return null;

        // The lookup is case-insensitive only because every stored name is upper case. For
        // example, "node" becomes "NODE" and finds NODE. A type added with a lower-case name could
        // never be found. Unknown names and null both give null.
        return (ModelObjectTypes)(allTypes.get( aName.toUpperCase() ));
    }


    /**
     * Returns a list of all available model object types.
     *
     * @return List of all ModelObjectTypes.
     */
    public static ModelObjectTypes[] getAll()
    {
        // Order follows HashMap iteration, not declaration order, so callers must not rely on it.
        return (ModelObjectTypes [])
            (allTypes.values().toArray( new ModelObjectTypes[0] ));
    }


    /**
     * Returns true if this model object type is a package type.
     *
     * @return True if a package type, else false.
     */
    public boolean isPackage()
    {
        // Package types are recognised by name. A new package type must be added here as well as
        // declared above.
        return
            myName.equals("FAILOVER_PACKAGE") ||
            myName.equals("MULTINODE_PACKAGE") ||
            myName.equals("SYSTEM_MULTINODE_PACKAGE");
    }

    
    public String[] toSelectionTypes()
    {
    	// A one-element array holding only this type's name.
    	String[] types = new String[ 1 ];
    	types[ 0 ] = myName;
    	return types;
    }

    
    public static String[] getStringTypes( ModelObjectTypes[] aArr )
    {
    	String[] result = new String[ aArr.length ];
    	for ( int i = 0; i < aArr.length; i++ )
    	{
    		// Uses toString rather than getName. A null array or element throws
    		// NullPointerException, and an empty array gives an empty result.
    		result[ i ] = aArr[ i ].toString();
    	}
    	return result;
    }
    
}
