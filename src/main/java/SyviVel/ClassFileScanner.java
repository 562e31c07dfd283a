package SyviVel;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is a simple class that scans a class file extracting a list of all classes that
 * are referenced within that class. This includes references to all super classes and interfaces,
 * as well as any classes that are referenced in the method bodies. There is no significant error
 * checking on this class and any error brings everything to a halt.
 */
public class ClassFileScanner
{
	//
	// Stuff that is dealing with the actual format of the class file, taken from the
	// The Java Virtual Machine Specification. We are only interested in figuring out
	// what classes are referenced.
	//

	/** A byte containing the value '7'.*/
	public static final byte  CLASS=7;
	/** Byte with value '9'*/
	public static final byte FIELD_REF=9;
	/** Byte with value 10*/
	public static final byte METHOD_REF=10;
	/** Byte with value '11'*/
	public static final byte INTERFACE_METHOD_REF=11;
	/** Byte with value '8'*/
	public static final byte STRING=8;
	/** Byte with value '3'*/
	public static final byte INTEGER=3;
	/** Byte with value '4'*/
	public static final byte FLOAT=4;
	/** Byte with value '5'*/
	public static final byte LONG=5;
	/** Byte with value '6'*/
	public static final byte DOUBLE=6;
	/** Byte with value '12'*/
	public static final byte NAME_AND_TYPE=12;
	/** Byte with value '1'*/
	public static final byte UTF8=1;
	
	/** A variable containing the magic number used in a Java Class File.*/
	public static final int MAGIC=0xcafebabe;  // The magic number in java class files

	/** The name of the last class that was scanned. */
	private String name=null;

	int minorVersion;
	int majorVersion;
	Vector constantPool;
	int accessFlags;
	int this_class;
	Object thisClass;
	int super_class;
	Object superClass;	// Our superclass
	
	/** Call to get the name of the last class that was scanned.
	* @return the name of the last class that was read.
	*/
	public String getName()
	{
		// Returns "" until a scan has resolved this class. After that, the name stored in the
		// class file wins over the one derived from the path.
		if(thisClass == null) {
			System.err.println("CFS: thisClass = null");
			return "";
		} else if(!name.equals(thisClass.toString()))
			return thisClass.toString();
		else
			return name;
	}
	/** Call to get the name of the super class for the last class that was scanned.
	* @return the name of the super class of the last class that was read.
	*/
	public String getSuper()
	{
		// Valid only after a successful scan, because superClass stays null until resolve() sets
		// it.
		return superClass.toString();
	}
	/**This is the method that does all the work. It is called with the name
	* of a file hopefully containing the bytes of a class. If the file cannot be
	* read as a class file the IOException is printed and an empty Vector is returned.
	* @param classFname is the fully path name of the class file to be read and scanned
	* @return a Vector containing the list of classes referenced from within the file
	* passed in as classFname.
	*/
	public Vector getReferencedClasses(String classFname)
	{
		// Strips the last six characters, the ".class" suffix, then turns '/' into '.', so
		// "a/b/C.class" becomes "a.b.C". A path shorter than six characters throws an uncaught
		// StringIndexOutOfBoundsException.
		name = classFname.substring(0,classFname.length()-6);
                name = name.replace('/','.') ;
		thisClass = superClass = null;
		// readFrom closes this stream once the header and pool are read. The try closes it when
		// reading fails.
		try (DataInputStream in = new DataInputStream(new FileInputStream(classFname))) {
			readFrom(in);
			// resolve() reports a malformed pool with a RuntimeException, which is not caught here
			// and reaches the caller.
			resolve();
			return getClasses();
		} catch(IOException ioe) {
			System.err.println("CFS: Error reading "+classFname);
			ioe.printStackTrace();
		}
		// By this point name already comes from the new path, while thisClass and superClass stay
		// null, so no earlier scan's names are reported.
		return new Vector();
	}
	
	
	/**This is the method that does all the work. It is called with a stream
	* hopefully containing the bytes of a class. If the stream cannot be
	* read as a class file the IOException is printed and an empty Vector is returned.
	* @param in is the DataInputStream for the data to be scanned
	* @return a Vector containing the list of classes referenced from the input
	*/
	public Vector getReferencedClasses(DataInputStream in)
	{
		thisClass = superClass = null;
		try {
			readFrom(in);
			resolve();
			// With no path available, the name can only come from the class file itself.
			name = thisClass.toString();
			return getClasses();
		} catch(IOException ioe) {
			System.err.println("CFS: Error reading class bytes "+in);
			ioe.printStackTrace();
		}
		return new Vector();

	}
	/** This is for internal use. It takes the constant pool and adds the names of all
	* the class constants that are referenced to a vector.
	*/
	private Vector getClasses()
	{
		// Lists every class entry in pool order, including this class and its superclass. Array
		// types keep descriptor form, e.g. "[Ljava.lang.String;".
		Vector list = new Vector();
		Enumeration iterator = constantPool.elements();
		while(iterator.hasMoreElements()) {
			Object obj = iterator.nextElement();
			if(obj instanceof ClassConstant) {
				list.addElement(obj.toString());
			}
		}
		return list;
	}

	//
	// Stuff to actually read the file. Only thing it really saves the constant pool and
	//	then only the parts about the referenced classes used.
	//

	/** Reads from the DataInput all the data in the class scanning the constant pool.*/
	public void readFrom(DataInputStream in) throws IOException
	{
		// Read in the header first
		int tmp = in.readInt();
		// MAGIC is a negative int, and readInt() is signed, so the two compare equal for a valid
		// file.
		if(tmp!=MAGIC)
			throw new IOException("Bad Magic Number");
		minorVersion = in.readUnsignedShort();
		majorVersion = in.readUnsignedShort();
		// Accepts only version 45 with any minor, and 46.0, 49.0 and 50.0. Every other version is
		// rejected.
		if(majorVersion != 45 && (majorVersion != 46 || minorVersion != 0) &&
		   (majorVersion != 49 || minorVersion != 0) && (majorVersion != 50 || minorVersion != 0))
			throw new IOException("Unsupported version number "+majorVersion+"."+minorVersion);

		// Read in the constant pool
		int count = in.readUnsignedShort();

		// count is one more than the number of pool entries, because pool indexes start at 1.
		constantPool = new Vector(count);
		
		// Placeholder for the unused index 0, so each Vector index equals its pool index.
		constantPool.addElement(null);

		for(int i=1;i<count;i++) {
			byte b=in.readByte();
			switch(b) {
				case CLASS:
					ClassConstant cp=new ClassConstant();
					cp.readFrom(in);
					constantPool.addElement(cp);
					break;
				case FIELD_REF:
					// Entries that never name a class are read past and stored as null to keep
					// indexes aligned.
					in.readUnsignedShort();
					in.readUnsignedShort();
					constantPool.addElement(null);
					break;
				case METHOD_REF:
					in.readUnsignedShort();
					in.readUnsignedShort();
					constantPool.addElement(null);
					break;
				case INTERFACE_METHOD_REF:
					in.readUnsignedShort();
					in.readUnsignedShort();
					constantPool.addElement(null);
					break;
				case STRING:
					in.readUnsignedShort();
					constantPool.addElement(null);
					break;
				case INTEGER:
					in.readInt();
					constantPool.addElement(null);
					break;
				case FLOAT:
					in.readFloat();
					constantPool.addElement(null);
					break;
				case LONG:
					// Long and double entries take two pool slots, so the index skips one and two
					// nulls are added. A long at index 5 puts the next entry at 7.
					i++;
					in.readLong();
					constantPool.addElement(null);	// This indicates the next index is not used.
					constantPool.addElement(null);
					break;
				case DOUBLE:
					i++;
					in.readDouble();
					constantPool.addElement(null);
					constantPool.addElement(null);
					break;
				case NAME_AND_TYPE:
					in.readUnsignedShort();
					in.readUnsignedShort();
					constantPool.addElement(null);
					break;
				case UTF8:
					Utf8Constant utf = new Utf8Constant();
					// readUTF() reads a two-byte length followed by modified UTF-8, which is the
					// encoding the class-file pool uses.
					utf.readFrom(in);
					constantPool.addElement(utf);
					break;
				default:
					// An unknown tag ends the scan, because its length is unknown and later
					// entries could not be found.
					throw new IOException("Invalid Constant Found "+b+" at "+i+" of "+count);
			}
		}
		// Reading stops after super_class. Referenced classes come only from the pool.
		accessFlags = in.readUnsignedShort();
		this_class = in.readUnsignedShort();
		super_class = in.readUnsignedShort();
		// This also closes a stream handed in by the caller.
		in.close();
	}

	/**Takes all of the ClassConstants in the pool an attempts to resolve the
	* name and then makes the look up of this class and it's super class.
	* If a ClassConstant in the pool is invalid for some reason it can throw
	* a rather ugly RuntimeException.
	*/
	public void resolve()
	{
		// Must run after the whole pool is read, since a class entry may point to a Utf8 entry
		// that appears later.
		Enumeration iterator = constantPool.elements();
		iterator.nextElement(); // Skip the first element
		while(iterator.hasMoreElements()) {
			Object obj = iterator.nextElement();
			if(obj instanceof ClassConstant)
				((ClassConstant) obj).resolve();
		}

		Object ob;
		// A zero super_class is also rejected. The format uses zero only for java.lang.Object.
		if(this_class == 0 || this_class >= constantPool.size() ||
			super_class == 0 || super_class >= constantPool.size())
			throw new RuntimeException("Invalid Constant Pool Reference");
		// thisClass and superClass are typed Object but only ever hold a ClassConstant.
		ob = constantPool.elementAt(this_class);
		if(ob instanceof ClassConstant) {
			thisClass=ob;
		} else {
			throw new RuntimeException("Wrong type of object at reference in constant pool");
		}
		ob = constantPool.elementAt(super_class);
		if(ob instanceof ClassConstant) {
			superClass=ob;
		} else {
			throw new RuntimeException("Wrong type of object at reference in constant pool");
		}
	}
	//
	// These classes are used for storing information obtained from the
	// constant pool in the class file.
	//

	/**A class used for storing Utf8Constant Constant Pool entries.*/
	class Utf8Constant {
		String value;
		Utf8Constant() {}

		Utf8Constant(String s) 
		{
			value = s;
		}

		public byte getType() {
			return UTF8;
		}

		public String getValue() {
			return value;
		}

		/** Creates a Utf8 object reading from DataInput.*/
		public void readFrom(DataInputStream in) throws IOException
		{
			value = in.readUTF();
		}

		public boolean equals(Object obj) {
			return obj instanceof Utf8Constant && ((Utf8Constant) obj).value.equals(value);
		}

		public int hashCode() {
			return value.hashCode();
		}

		public String toString() {
			return value;
		}
	}

	/** A class used to store Class Constant Pool entries.*/
	class ClassConstant {
		int index;
		Utf8Constant name;
		public byte getType() {
			return CLASS;
		}

		public Utf8Constant getClassName() {
			return name;
		}

		/** Creates a Class object reading from DataInput.*/
		public void readFrom(DataInputStream in) throws IOException
		{
			index = in.readUnsignedShort();	// Get a class
		}
		
		//
		// Simply takes this object and takes the index and looking it up in the constant pool
		// updates the name field.
		//
		/** This takes the index from the class (found in the constant pool) and looks up
		* the class and extracts the Utf8Constant containing the class name.
		*/
		public void resolve()
		{
			Object ob;
			// The index must point inside the pool and at a Utf8 entry. Anything else is a
			// malformed pool.
			if(index == 0) 
				throw new RuntimeException("Invalid Constant Pool Reference: "+index);
			else if(index >= constantPool.size())
				throw new RuntimeException("Invalid Constant Pool Reference: "+index+"/"+constantPool.size());
			ob = constantPool.elementAt(index);
			if(ob instanceof Utf8Constant) {
				name = (Utf8Constant) ob;
			} else {
				throw new RuntimeException("Wrong type of object at reference in constant pool");
			}
		}
		/**
		 * Equality and hash use the resolved name, so they hold only after resolve().
		 */
		public boolean equals(Object obj) {
			return obj instanceof ClassConstant && ((ClassConstant) obj).name.equals(name);
		}
		public int hashCode() {
			return name.hashCode();
		}
		public String toString()
		{
			// Converts internal form to dotted form, e.g. "java/lang/String" to
			// "java.lang.String".
			return name.toString().replace('/','.');
		}
	}


    /** A method for testing. It takes the filename on the commandline, reads the file and prints a list of all
    * of the classes referenced by the parameter file.
    * @param arg is the name of the class file to be read.
    */
	public static void main(String arg[]) throws Throwable
	{
		ClassFileScanner c = new ClassFileScanner();
		// Expects the class file path as the first argument.
		System.err.println(c.getReferencedClasses(arg[0]));
		System.out.println("CFS: Name="+c.getName()+", super="+c.getSuper());
	}
}
