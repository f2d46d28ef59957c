/*
 * Generates Java source for a SOAP client from a WSDL: an enum for each enumerated simple type, a
 * class for each complex type, a message class for each operation message, and an interface plus
 * an implementation for each HTTP or HTTPS port. A run validates in the constructor, then generate
 * writes the types first and the services second, and can then delete stale .java files. One
 * identifier scope names every generated class, and a filename set records what was written. A
 * base-to-subclass map feeds knownTypes annotations, and enum defaults are stored before any class
 * reads them. Each file's body is recorded first, so the imports gathered while writing it can be
 * emitted above it.
 */
package com.cybebex.soap;

import com.cybebex.http.HttpClientHttpResponseException;
import com.cybebex.java.CodeFileWriter;
import com.cybebex.java.CodeFileWriter.Argument;
import com.cybebex.java.CodeFileWriterException;
import com.cybebex.java.CodeFileWriterIdentifierScope;
import com.cybebex.java.CodeFileWriterRecording;
import com.cybebex.java.CodeFileWriterScope;
import com.cybebex.schema.Any;
import com.cybebex.schema.ComplexType;
import com.cybebex.schema.Element;
import com.cybebex.schema.Enumeration;
import com.cybebex.schema.KnownSimpleType;
import com.cybebex.schema.Restriction;
import com.cybebex.schema.SchemaType;
import com.cybebex.schema.Sequence;
import com.cybebex.schema.SimpleType;
import com.cybebex.soap.wsdl.Binding;
import com.cybebex.soap.wsdl.Operation;
import com.cybebex.soap.wsdl.Port;
import com.cybebex.soap.wsdl.Service;
import com.cybebex.soap.wsdl.ServiceDescription;
import com.cybebex.soap.wsdl.ServiceDescriptionException;
import com.cybebex.utilities.EqualsUtil;
import com.cybebex.utilities.NameValuePair;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;
import com.cybebex.xml.Serializer;
import com.cybebex.xml.XmlSource;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
* The ServiceClientGenerator class is used to generate the interface and proxy for invoking
* a SOAP webservice.
*/
public class ServiceClientGenerator {
    //#region CONSTRUCTOR/FIELDS/PROPERTIES

    public final static String USAGE = "Usage: java <CybebexLibrary.jar> WebServiceGenerator.class [-options]\n" +
            "          (to generate classes for a supplied wsdl)\n\n" +
            "where options include:\n" +
            "   -packagename:<package name>\n" +
            "   -wsdluri:<uri of wsdl>\n" +
            "   -outputfolder:<uri of wsdl>\n\n";

    /**
     * Loaded lazily by getServiceDescription. Every generation step reads the WSDL model through
     * that getter rather than through this field.
     */
    ServiceDescription serviceDescription;
    /**
     * Supplies the class names for services, message elements, complex types and simple types.
     * Because one scope serves every file, a type's own file name and the field types that refer
     * to it both come from here, and all of those files share one package.
     */
    CodeFileWriterIdentifierScope classesScope = CodeFileWriter.createIdentifierScope();
    /**
     * Holds the names, with .java, of the files written in the current run. generate clears it
     * first and uses it to decide which existing .java files in the output folder to keep. A name
     * added twice counts once.
     */
    HashSet<String> filenames = new HashSet<String>();
    /**
     * Maps a base complex type's class name to the class names of the complex types that extend
     * it. The first pass of generateTypes fills it, and it is emitted as the knownTypes list on
     * the base class's Serialize annotation.
     */
    HashMap<String, HashSet<String>> baseTypes = new HashMap<String,HashSet<String>>();
    /**
     * Holds the first enumeration constant name of each generated enum, keyed by its simple type.
     * It is written while enums are generated and read when a class gives a non-nillable enum
     * field its initial value, so enums must be generated before classes.
     */
    HashMap<SchemaType,String> simpleTypeDefaults = new HashMap<SchemaType, String>();

    /**
     * Every generated file goes into this directory, and cleanup scans it.
     */
    File outputPath;
    URI wsdl;
    /**
     * Declared in every generated file and also used to fully qualify the default values of enum
     * fields.
     */
    String packageName;

    /**
     * Initializes a new instance of the <code>ServiceClientGenerator</code> class.
     * @param wsdlUri The location of the wsdl from which to generate the service client.
     * @param outputPath The folder to output the service client files to.
     * @param packageName The name of the package for the service client.
     * @throws ServiceDescriptionException if an error occurs.
     * @throws URISyntaxException if the supplied uri is invalid.
     */
    public ServiceClientGenerator(String wsdlUri, String outputPath, String packageName) throws ServiceDescriptionException, URISyntaxException {
        // The string is parsed as a URI first, so a malformed value fails with URISyntaxException
        // before any directory check runs.
        this(new URI(wsdlUri), new File(outputPath), packageName);
    }

    /**
     * Initializes a new instance of the <code>ServiceClientGenerator</code> class.
     * @param wsdl The location of the wsdl from which to generate the service client.
     * @param outputPath The folder to output the service client files to.
     * @param packageName The name of the package for the service client.
     * @throws ServiceDescriptionException if an error occurs.
     */
    public ServiceClientGenerator(URI wsdl, File outputPath, String packageName) throws ServiceDescriptionException{
        // A missing path is created along with all its parents, and an existing regular file is
        // rejected. The WSDL is only stored here, not read, so a bad WSDL location surfaces later,
        // during generate.
        if(!outputPath.exists() || !outputPath.isDirectory()){
            if(outputPath.isFile()){
                throw new ServiceDescriptionException("Output path specifies a file and not a directory.");
            }else if(!outputPath.mkdirs()){
                throw new ServiceDescriptionException("Unable to create directory.");
            }
        }

        // Null or empty is rejected outright. Otherwise the name is split on dots and each piece
        // is checked as an identifier, so the whole package must be a dotted sequence of
        // identifiers.
        if(packageName == null || packageName.equals("")){
            throw new ServiceDescriptionException("Invalid package name.");
        }else{
            String[] parts = packageName.split("\\.");
            for(String part : parts){
                if(!CodeFileWriter.isValidIdentifer(part)){
                    throw new ServiceDescriptionException("Invalid package name.");
                }
            }
        }

        // Fields are assigned only after every check passes, so a constructed instance always has
        // an existing output directory and a checked package name.
        this.outputPath = outputPath;
        this.wsdl = wsdl;
        this.packageName = packageName;
    }

    /**
     * Parses the WSDL on the first call and caches it. generateTypes and generateServices both
     * come through here, so the document is read once per generator instance, even across repeated
     * generate calls.
     */
    ServiceDescription getServiceDescription() throws ServiceDescriptionException{
        if(this.serviceDescription == null){
            this.serviceDescription = new ServiceDescription(this.wsdl);
        }

        return this.serviceDescription;
    }

    /**
     * Every file produced by the type, message and service generators is created here, so its name
     * is registered in filenames before writing starts. That registration is what lets cleanup
     * tell generated files apart from stale ones.
     */
    CodeFileWriter createCodeFileWriter(String name) throws CodeFileWriterException{
        String fileName = name + ".java";
        this.filenames.add(fileName);
        return new CodeFileWriter(new File(this.outputPath, fileName));
    }

    //#endregion

    /**
     * Generates the service client code files for the supplied wsdl.
     * @throws ServiceClientGeneratorException If an error occurs.
     */
    public void generate() throws ServiceClientGeneratorException{
        // Runs with cleanup enabled, so stale .java files in the output folder are deleted.
        this.generate(true);
    }

    /**
     * Generates the service client code files for the supplied wsdl.
     * @param cleanFolder -- If set to true, all .java files that are located in the output folder which were 
     * not generated on this execution will be deleted.
     * @throws ServiceClientGeneratorException if an error occurs.
     */
    public void generate(boolean cleanFolder) throws ServiceClientGeneratorException{
        // Any failure, checked or unchecked, is wrapped by ServiceClientGeneratorException.create,
        // so callers see one exception type. Files written before the failure stay on disk, and
        // cleanup does not run.
        try{
            // Cleared so that names from an earlier run on the same instance do not protect files
            // this run no longer writes.
            this.filenames.clear();

            //generate the schema types
            System.out.println( "Generating types..." );
            System.out.println();
            // Types come first: generateTypes fills the enum defaults and the subclass map that
            // class files need, and the message classes built during service generation refer to
            // type classes by name.
            this.generateTypes();
            
            System.out.println();
            System.out.println( "Generating services..." );
            System.out.println();
            // Service generation also writes the message class files, through generateMessage.
            this.generateServices();	
            System.out.println();

            //remove the .java files that were not generated on this execution
            if(cleanFolder){
                // Only files whose lower-cased name ends in .java are considered, and any of them
                // not written in this run is deleted, hand-written ones included. The result of
                // delete is not checked.
                for(File file : this.outputPath.listFiles(new JavaFilter())){
                    if(!filenames.contains(file.getName())){
                        file.delete();
                    }
                }
            }
        }catch(Throwable t){
            throw ServiceClientGeneratorException.create(t);
        }
    }

    /**
     * Walks every service and every port. Each accepted port yields an interface file and an
     * implementation file.
     */
    void generateServices() throws Throwable{
        //generate the interface class and the implementation class for each service
        for ( Service service : this.getServiceDescription().getServices() ) {
                
            //create implementation for each port on the service
            for ( Port port : service.getPorts() ) {
                // A port whose address scheme is anything other than http or https, compared
                // without regard to case, produces no client.
                URI address = port.getAddress();
                String scheme = address.getScheme();
                if(!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")){//we don't support anything but httpendpoints
                    continue;
                }

                //generate the client interface
                this.generateServiceInterface(service, port);

                //generate the client implementation
                this.generateService(service, port);
            }
        }
    }

    /**
     * The name depends only on the service, not on the port, so several HTTP ports of one service
     * map to the same interface and implementation file names.
     */
    String getServiceInterfaceName(Service service) throws Throwable{
        return this.classesScope.getIdentifier(service) + "Client";
    }

    /**
     * Example: a service whose identifier is Weather gives the interface WeatherClient and the
     * implementation WeatherClientImpl.
     */
    String getServiceName(Service service) throws Throwable{
        return this.getServiceInterfaceName(service) + "Impl";
    }

    /**
     * Writes the public interface for a port: one method per binding operation, taking the input
     * message's body fields as parameters and declaring the three client exception types.
     * Operations whose input headers clash with earlier ones are left out. Building the signatures
     * also generates the message class files for every operation's input and output.
     */
    void generateServiceInterface(Service service, Port port) throws Throwable{
        //get the name of the interface that will be generated
        String interfaceName = this.getServiceInterfaceName(service);

        CodeFileWriter writer = this.createCodeFileWriter(interfaceName);
        try{

            //write out the interface definition
            System.out.println();
            writer.writePackage(this.packageName);
            writer.writeBlankLine();

            // Starts with the exception types that every method declares; the message argument
            // types are added as each operation is processed.
            HashSet<String> imports = new HashSet<String>();
            imports.add(ServiceClientException.class.getName());
            imports.add(ServiceClientSoapFaultException.class.getName());
            imports.add(HttpClientHttpResponseException.class.getName());
            
            // The interface body is recorded rather than written straight away, because the
            // imports are known only after every operation has been visited. The recording is
            // played after writeImports and the type documentation, so those end up above it.
            CodeFileWriterRecording classBodyRecording = writer.startRecording();

            try{

                CodeFileWriterScope classScope = writer.writeInterface(CodeFileWriter.AccessModifier.Public, interfaceName, null);
                try{
                    writer.writeBlankLine();

                    //header members shared by the operations, keyed by name
                    HashMap<String, Argument> headerMembers = new HashMap<String, Argument>();

                    //write out the message arguments ans return types for each operation
                    Binding binding = port.getBinding();
                    // Operations are processed in the binding's order. Each one also triggers
                    // generation of its input and output message class files.
                    for(Operation operation : binding.getOperations() ) {
                        writer.writeBlankLine();

                        //write out the arguments for the operation
                            
                        String operationName = classScope.getIdentifier(operation);

                        com.cybebex.soap.wsdl.Message inputMessage = operation.getInputMessage();
                        
                        // generateMessage writes the message class and reports its fields as
                        // arguments. The headers passed in become header fields, placed before the
                        // body fields.
                        GenerateMessageResult inputMessageResult = this.generateMessage(inputMessage, operation.getInputHeaders());
                        // The output message's header fields count toward its field total, which
                        // decides the return type below.
                        GenerateMessageResult outputMessageResult = this.generateMessage(operation.getOutputMessage(), operation.getOutputHeaders());
                        
                        //generate the interface method for the operation
                        String resultType;
                        // Return type rule: no output fields gives void, one field gives that
                        // field's type, and two or more give the output message class itself.
                        // Example: a single field temperature of type double gives double. Only
                        // the single-field case needs the field's imports, because message classes
                        // are generated in the same package.
                        int outputMessageFieldsCount = outputMessageResult.messageArguments.size();
                        if(outputMessageFieldsCount == 0){
                            resultType = "void";
                        }else if(outputMessageFieldsCount == 1){
                            // With exactly one field, the caller receives that field's value
                            // rather than the message object.
                            resultType = outputMessageResult.messageArguments.get(0).getType();

                            for(String messageImport : outputMessageResult.messageArgumentImports){
                                imports.add(messageImport);
                            }
                        }else{
                            resultType = outputMessageResult.typeName;
                        }

                        //add the imports required by the messsage arguments
                        for(String messageImport : inputMessageResult.messageArgumentImports){
                            // Input imports are added even for an operation that is later skipped
                            // for a header clash.
                            imports.add(messageImport);
                        }

                        //get the comment for the method from the operation documentation
                        String methodComment = operation.getDocumentation();
                        // Stays null, and the argument and error lists below stay empty, so
                        // writeDocumentation receives only the operation's documentation text.
                        String methodReturns = null;
                        ArrayList<NameValuePair> methodBodyArguments = new ArrayList<NameValuePair>();
                        ArrayList<String> methodErrors = new ArrayList<String>();

                        //exclude this method if any of its header parameters conflict, by name, with other header parameters
                        boolean headerArgumentsCompatible = true;
                        // A clash means a header with the same name as one already accepted but a
                        // different type string; the same name with the same type is shared.
                        // Example: if one operation has a header session of type String and a
                        // later one has session of type int, the later operation gets no interface
                        // method.
                        ArrayList<Argument> messageHeaderArguments = inputMessageResult.getMessageHeaderArguments();
                        for(Argument headerMessageArgument : messageHeaderArguments){
                            Argument existingHeaderMember = headerMembers.get(headerMessageArgument.getName());
                            if(existingHeaderMember != null && !existingHeaderMember.getType().equals(headerMessageArgument.getType())){
                                headerArgumentsCompatible = false;
                                break;
                            }
                        }

                        // An accepted operation's headers are registered so that later operations
                        // are checked against them. The first operation to use a name fixes that
                        // header's type.
                        if(headerArgumentsCompatible){
                            for(Argument headerMessageArgument : messageHeaderArguments){
                                headerMembers.put(headerMessageArgument.getName(), headerMessageArgument);
                            }   

                            // The method is recorded and then replayed after its documentation, so
                            // the comment ends up above the signature.
                            CodeFileWriterRecording methodRecording = writer.startRecording();
                            try{
                                // Only body arguments become parameters. The implementation's
                                // matching overload takes header values from its own public fields
                                // instead.
                                writer.writeInterfaceMethod(
                                    operationName, 
                                    resultType, 
                                    this.delimitSimpleTypeNames(
                                        ServiceClientException.class,
                                        HttpClientHttpResponseException.class, 
                                        ServiceClientSoapFaultException.class
                                    ), 
                                    inputMessageResult.getMessageBodyArguments().toArray(new Argument[inputMessageResult.getMessageBodyArguments().size()])
                                );

                            }finally{
                                methodRecording.end();
                            }

                            // Written between the end of the recording and the replay, which
                            // places the documentation above the recorded method.
                            writer.writeDocumentation(methodComment, null, methodReturns, methodBodyArguments, methodErrors);

                            methodRecording.play();
                        }else{
                            // Skipped operations are reported on standard output only.
                            System.out.println("---->Skipping intefrace definition for: " + operationName);
                        }
                    }

                }finally{
                    classScope.end();
                }

            }finally{
                classBodyRecording.end();
            }

            //write out the class comment
            writer.writeImports(imports);
            writer.writeBlankLine();
            // The service's documentation becomes the interface's documentation, with a fixed
            // string passed as the second argument.
            writer.writeDocumentation(
                service.getDocumentation(), 
                "Cybebex Library ServiceClientGenerator", 
                null, 
                null, 
                null
            );

            // Replays the interface body after the imports and documentation already written.
            classBodyRecording.play();
        }finally{
            // Closed in finally so the file is released even when generating the interface fails.
            writer.close();
        }
    }

    /**
     * Writes the implementation class for a port. It extends ServiceClient, implements the
     * interface, and passes the port address to the superclass constructor. For each operation it
     * writes a private method that performs the call on message objects and a public method taking
     * every message field, headers included. For operations whose input headers do not clash, it
     * also writes a body-only overload that reads header values from public fields declared at the
     * end of the class.
     */
    void generateService(Service service, Port port) throws Throwable{

        //get the name of the interface that will be generated
        String serviceName = this.getServiceName(service);

        //get nmae of interface
        String interfaceName = this.getServiceInterfaceName(service);

        CodeFileWriter writer = this.createCodeFileWriter(serviceName);
        try{

            //write out the implementation
            System.out.println();
            writer.writePackage(this.packageName);
            writer.writeBlankLine();

            // ServiceClient is the superclass, and URI and URISyntaxException are needed by the
            // generated constructor.
            HashSet<String> imports = new HashSet<String>();
            imports.add(ServiceClient.class.getName());
            imports.add(ServiceClientException.class.getName());
            imports.add(ServiceClientSoapFaultException.class.getName());
            imports.add(HttpClientHttpResponseException.class.getName());
            imports.add(URI.class.getName());
            imports.add(URISyntaxException.class.getName());

            CodeFileWriterRecording classBodyRecording = writer.startRecording();
            try{
                // Extends ServiceClient by its simple name and implements the interface generated
                // for the same service, whose name comes from getServiceInterfaceName.
                CodeFileWriterScope classScope = writer.writeClass(CodeFileWriter.AccessModifier.Public, serviceName, ServiceClient.class.getSimpleName(), new String[]{ interfaceName });
                try{

                    //writer the constructor for the class
                    writer.writeBeginingLine("public ");
                    writer.writeMidLine(serviceName);
                    writer.writeMidLine("() throws URISyntaxException");
                    writer.beginScope();
                    try{
                        writer.writeBeginingLine("super(new URI(\"");
                        // The address text from URI.toString is placed inside a Java string
                        // literal as is.
                        writer.writeMidLine(port.getAddress().toString());
                        writer.writeEndLine("\"));");
                    }finally{
                        writer.endScope();
                    }
                    writer.writeBlankLine();

                    // track the first method so we can add blanklines between subsequent methods 
                    boolean firstMethod = true;

                    //header members shared by the operations, keyed by name
                    HashMap<String, Argument> headerMembers = new HashMap<String, Argument>();

                    //write out the message arguments ans return types for each operation
                    Binding binding = port.getBinding();
                    // Uses the same binding order as the interface, and generates each message
                    // class again through generateMessage.
                    for(Operation operation : binding.getOperations() ) {

                        //write blank line between methods unless it is the first one 
                        if(firstMethod){
                            // Only controls blank lines between operations; the constructor is
                            // already followed by one.
                            firstMethod = false;
                        }else{
                            writer.writeBlankLine();
                        }

                        //write out the arguments for the operation
                        String operationName = classScope.getIdentifier(operation);
                        com.cybebex.soap.wsdl.Message inputMessage = operation.getInputMessage();
                        // Input header fields become leading parameters of the all-fields method
                        // and candidates for the class's header fields.
                        GenerateMessageResult inputMessageResult = this.generateMessage(inputMessage, operation.getInputHeaders());
                        GenerateMessageResult outputMessageResult = this.generateMessage(operation.getOutputMessage(), operation.getOutputHeaders());

                        //generate the private superclass call for the operation
                        Argument argument = new Argument(false, inputMessageResult.typeName, CodeFileWriter.toCamelCase(CodeFileWriter.makeValidIdentifier(inputMessage.getMessagePart().getName())));
                        // The private method takes the whole input message object and returns the
                        // whole output message object. Its parameter name is the input message
                        // part name, made into a valid identifier and camel-cased, and the public
                        // method below reuses that name for its local variable.
                        CodeFileWriterScope privateMethodScope = writer.writeMethod(CodeFileWriter.AccessModifier.Private, operationName, outputMessageResult.typeName, false, this.delimitSimpleTypeNames(ServiceClientException.class, HttpClientHttpResponseException.class, ServiceClientSoapFaultException.class), argument);
                        try{
                            // Generated body, for example: return super.call("getWeather",
                            // GetWeatherMessage.class, request, GetWeatherResponseMessage.class);
                            // where the string is the operation name.
                            writer.writeBeginingLine("return super.call(\"");
                            writer.writeMidLine(operationName);
                            writer.writeMidLine("\", ");
                            writer.writeMidLine( argument.getType()  );
                            writer.writeMidLine(".class, ");
                            writer.writeMidLine(argument.getName() );
                            writer.writeMidLine(", ");
                            writer.writeMidLine(outputMessageResult.typeName );
                            writer.writeEndLine(".class);");
                        }finally{
                            privateMethodScope.end();
                        }

                        //genertate the interface method for the operation
                        String resultType;
                        // Same rule as in the interface, so the body-only signatures written below
                        // carry the interface's return types.
                        int outputMessageFieldsCount = outputMessageResult.messageArguments.size();
                        if(outputMessageFieldsCount == 0){
                            resultType = "void";
                        }else if(outputMessageFieldsCount == 1){
                            resultType = outputMessageResult.messageArguments.get(0).getType();

                            for(String messageImport : outputMessageResult.messageArgumentImports){
                                imports.add(messageImport);
                            }
                        }else{
                            resultType = outputMessageResult.typeName;
                        }
                        
                    
                        //add the imports required by the messsage arguments
                        for(String messageImport : inputMessageResult.messageArgumentImports){
                            imports.add(messageImport);
                        }
                        
                        //get the comment for the method from the operation documentation
                        String methodComment = operation.getDocumentation();
                        String methodReturns = null;
                        ArrayList<NameValuePair> methodArguments = new ArrayList<NameValuePair>();
                        ArrayList<NameValuePair> methodBodyArguments = new ArrayList<NameValuePair>();
                        ArrayList<String> methodErrors = new ArrayList<String>();

                        //generate the public interface method
                        CodeFileWriterRecording methodRecording = writer.startRecording();
                        try{
                            CodeFileWriterScope methodScope = writer.writeMethod(CodeFileWriter.AccessModifier.Public, operationName, resultType, false,  this.delimitSimpleTypeNames(ServiceClientException.class, HttpClientHttpResponseException.class, ServiceClientSoapFaultException.class), inputMessageResult.messageArguments.toArray(new Argument[inputMessageResult.messageArguments.size()]));
                            try{
                                // The generated body builds the input message and copies each
                                // parameter into the field of the same name, for example
                                // GetWeatherMessage request = new GetWeatherMessage(); followed by
                                // request.city = city;.
                                writer.writeBeginingLine(inputMessageResult.typeName);
                                writer.writeMidLine(" ");
                                writer.writeMidLine(argument.getName());
                                writer.writeMidLine(" = new ");
                                writer.writeMidLine(inputMessageResult.typeName);
                                writer.writeEndLine("();");

                                // Covers header arguments as well, so header values passed by the
                                // caller land in the message's header fields.
                                for(Argument arg : inputMessageResult.messageArguments){
                                    writer.writeBeginingLine(argument.getName());
                                    writer.writeMidLine(".");
                                    writer.writeMidLine(arg.getName());
                                    writer.writeMidLine(" = ");
                                    writer.writeMidLine(arg.getName());
                                    writer.writeEndLine(";");
                                }

                                // With two or more output fields, the output message returned by
                                // the private method is passed back whole. With one field only
                                // that field is returned, as in return
                                // getWeather(request).temperature;. With none, the call is made
                                // and nothing is returned.
                                if(outputMessageFieldsCount > 0){
                                    writer.writeBeginingLine("return ");
                                    writer.writeMidLine(operationName);
                                    writer.writeMidLine("(");
                                    writer.writeMidLine(argument.getName() );
                                    writer.writeMidLine(")");
                                    if(outputMessageFieldsCount == 1){
                                        writer.writeMidLine(".");
                                        writer.writeMidLine(outputMessageResult.messageArguments.get(0).getName());
                                    }
                                    writer.writeEndLine(";");
                                }else{
                                    writer.writeBeginingLine(operationName);
                                    writer.writeMidLine("(");
                                    writer.writeMidLine(argument.getName() );
                                    writer.writeMidLine(")");
                                    writer.writeEndLine(";");
                                }


                            }finally{
                                methodScope.end();
                            }
                        }finally{
                            methodRecording.end();
                        }

                        // Only the operation's documentation text is supplied; the argument and
                        // error lists passed here are empty.
                        writer.writeDocumentation(methodComment, null, methodReturns, methodArguments, methodErrors);

                        methodRecording.play();

                        //exclude this method if any of its header parameters conflict, by name, with other header parameters
                        ArrayList<Argument> messageHeaderArguments = inputMessageResult.getMessageHeaderArguments();
                        // Uses the same first-name-wins clash rule as the interface, applied in
                        // the same order, so the overloads written here line up with the interface
                        // methods that were kept.
                        if(messageHeaderArguments.size() > 0){
                            boolean headerArgumentsCompatible = true;
                            for(Argument headerMessageArgument : messageHeaderArguments){
                                Argument existingHeaderMember = headerMembers.get(headerMessageArgument.getName());
                                if(existingHeaderMember != null && !existingHeaderMember.getType().equals(headerMessageArgument.getType())){
                                    headerArgumentsCompatible = false;
                                    break;
                                }
                            }   

                            if(headerArgumentsCompatible){

                                // Accepted headers are registered here; they become the public
                                // fields written after the loop.
                                for(Argument headerMessageArgument : messageHeaderArguments){
                                    headerMembers.put(headerMessageArgument.getName(), headerMessageArgument);
                                }

                                //generate the public interface method
                                methodRecording = writer.startRecording();
                                try{
                                    // Parameters are the body fields only, matching this
                                    // operation's interface method.
                                    CodeFileWriterScope methodScope = writer.writeMethod(CodeFileWriter.AccessModifier.Public, operationName, resultType, false,  this.delimitSimpleTypeNames(ServiceClientException.class, HttpClientHttpResponseException.class, ServiceClientSoapFaultException.class), inputMessageResult.getMessageBodyArguments().toArray(new Argument[inputMessageResult.getMessageBodyArguments().size()]));
                                    try{
                                        // The generated body forwards to the all-fields method,
                                        // passing this.<name> for header fields and the parameter
                                        // itself for body fields, as in return
                                        // getWeather(this.session, city);. The return keyword is
                                        // written only when the output has fields.
                                        writer.writeBeginingLine("");
                                        if(outputMessageFieldsCount > 0){
                                            writer.writeMidLine("return ");
                                        }
                                        writer.writeMidLine(operationName);
                                        writer.writeMidLine("(");
                                        boolean first = true;
                                        for(Argument arg : inputMessageResult.messageArguments){
                                            if(first){
                                                first = false;
                                            }else{
                                                writer.writeMidLine(", ");
                                            }
                                            if(arg.getHeader()){
                                                writer.writeMidLine("this.");
                                                writer.writeMidLine(arg.getName());
                                            }else{
                                                writer.writeMidLine(arg.getName());
                                            }
                                        }
                                        
                                        writer.writeEndLine(");");
                                    }finally{
                                        methodScope.end();
                                    }
                                }finally{
                                    methodRecording.end();
                                }

                                writer.writeDocumentation(methodComment, null, methodReturns, methodBodyArguments, methodErrors);

                                methodRecording.play();
                            }
                        }
                    }

                    //write out the class fields
                    if(headerMembers.size() > 0){
                        writer.writeBlankLine();
                        for(Argument messageArgument : headerMembers.values()){
                            // The field name and type are taken from the first operation that
                            // registered the header.
                            writer.writeField(CodeFileWriter.AccessModifier.Public, messageArgument.getName(), messageArgument.getType());
                        }
                    }

                }finally{
                    classScope.end();
                }
                
            }finally{
                classBodyRecording.end();
            }

            //write out the class comment
            writer.writeImports(imports);
            writer.writeBlankLine();
            writer.writeDocumentation(
                service.getDocumentation(), 
                "Cybebex Library ServiceClientGenerator", 
                null, 
                null, 
                null
            );

            classBodyRecording.play();
        }finally{
            writer.close();
        }
    }

    /**
     * Joins simple class names with ", " for a throws clause. Example: ServiceClientException,
     * HttpClientHttpResponseException, ServiceClientSoapFaultException. With no arguments it
     * returns an empty string.
     */
    String delimitSimpleTypeNames(Class<?> ... classes){
        StringBuilder stringBuilder = new StringBuilder();
        boolean first = true;
        for( Class<?> cls : classes){
            if(first){
                first = false;
            }else{
                stringBuilder.append(", ");
            }
            stringBuilder.append(cls.getSimpleName());
        }

        return stringBuilder.toString();
    }

    /**
     * Writes the class for one message and returns its name, its field arguments and the imports
     * those field types need in other files. Header fields come first, each annotated Header with
     * its own order counter starting at 0. Then come the element's sequence fields, annotated Body
     * with a separate counter that also starts at 0.
     */
    GenerateMessageResult generateMessage( com.cybebex.soap.wsdl.Message message, ArrayList<com.cybebex.soap.wsdl.Header> headers) 
            throws Throwable{
        GenerateMessageResult result = new GenerateMessageResult();

        Element messageElement = message.getMessagePart().getElement();

        // Example: a message element whose identifier is GetWeather gives the class
        // GetWeatherMessage.
        result.typeName = this.classesScope.getIdentifier(messageElement) + "Message";

        // Cast without a check, so a message part element whose schema type is not complex fails
        // here with ClassCastException.
        ComplexType complexType = (ComplexType)messageElement.getSchemaType();

        CodeFileWriter writer = this.createCodeFileWriter(result.typeName);
        try{

            writer.writePackage(this.packageName);
            writer.writeBlankLine();
            
            //decalre required imports
            HashSet<String> imports = new HashSet<String>();
            // The Message annotation import is always needed. Header and Body imports are added
            // only when a field of that kind is written.
            imports.add(Message.class.getName());
        
            // The class is recorded so that imports found while writing its fields can be written
            // first. The Message annotation carries the element name only when it differs from the
            // class name, together with the element namespace and the message's action.
            CodeFileWriterRecording recording = writer.startRecording();
            try{
                //generate the class defintion
                this.writeMessageAnnotation(
                    writer, 
                    imports, 
                    (result.typeName.equals(messageElement.getName()) ? null : messageElement.getName()), 
                    null,
                    messageElement.getNamespace(),
                    message.getAction()
                );
                
                // The cast to Class selects between writeClass overloads for a null superclass
                // argument.
                CodeFileWriterScope classScope = writer.writeClass(CodeFileWriter.AccessModifier.Public, result.typeName, (Class)null);
                try{
                    boolean wroteHeaders = false;
                    boolean first = true;
                    // Header order counts headers only; body fields start again at 0 below.
                    int headerOrder = 0;
                    for(com.cybebex.soap.wsdl.Header header : headers){
                        //write the header
                        wroteHeaders = true;

                        if(first){
                            first = false;
                        }else{
                            writer.writeBlankLine();
                        }

                        // Only the header part's element is used, and its type decides the field
                        // type in the same way as for a body element.
                        Element headerMessageElement = header.getMessagePart().getElement();

                        //generate the class field defintion
                        NullStyle nullStyle = getNullStyle(headerMessageElement);
                        // Field names come from the class scope returned by writeClass, not from
                        // the shared classes scope.
                        String fieldName = classScope.getIdentifier(headerMessageElement);
                        // Imports go into both the file's own set and the result's set, so the
                        // interface and implementation files can import the same field types.
                        TypeName typeName = this.getTypeName(
                            headerMessageElement.getSchemaType(), 
                            nullStyle,
                            imports,
                            result.messageArgumentImports
                        );
                        
                        // The element name is written only when it differs from the field name.
                        // For collections, the item type, item element name and namespace are
                        // written too, and the null style is written unless it is DISALLOW.
                        this.writeHeaderAnnotation(
                            writer, 
                            imports, 
                            (fieldName.equals(headerMessageElement.getName()) ? null : headerMessageElement.getName()), 
                            headerOrder++,
                            null,
                            (typeName.isCollectionType ? typeName.itemType : null), 
                            (typeName.isCollectionType ? typeName.itemTypeName : null), 
                            (typeName.isCollectionType ? typeName.itemTypeNamespace : null), 
                            nullStyle
                        );
                        
                        writer.writeField(CodeFileWriter.AccessModifier.Public, fieldName, typeName.name);
                        // Header fields are flagged true, so GenerateMessageResult can later split
                        // them from body fields.
                        result.messageArguments.add(new Argument(true, typeName.name, fieldName));
                        imports.add(Header.class.getName());
                    }

                    // One blank line separates the header block from the body block.
                    if(wroteHeaders){
                        writer.writeBlankLine();
                    }

                    int bodyOrder = 0;
                    // A message element with no sequence gets a class with header fields only.
                    Sequence sequence = complexType.getSequence();
                    if(sequence != null){
                        first = true;
                        for(Element element : sequence.getElements()){
                            //write the member
                            if(first){
                                first = false;
                            }else{
                                writer.writeBlankLine();
                            }

                            // Nillability and minOccurs decide both the annotation's null style
                            // and, through getTypeName, the Java type chosen for simple types.
                            NullStyle nullStyle = getNullStyle(element);
                            String fieldName = classScope.getIdentifier(element);
                            TypeName typeName = this.getTypeName(
                                element.getSchemaType(), 
                                nullStyle,
                                imports,
                                result.messageArgumentImports
                            );
                            
                            this.writeBodyAnnotation(
                                writer, 
                                imports, 
                                (fieldName.equals(element.getName()) ? null : element.getName()), 
                                bodyOrder++,
                                null,
                                (typeName.isCollectionType ? typeName.itemType : null), 
                                (typeName.isCollectionType ? typeName.itemTypeName : null), 
                                (typeName.isCollectionType ? typeName.itemTypeNamespace : null), 
                                nullStyle
                            );
                            
                            writer.writeField(CodeFileWriter.AccessModifier.Public, fieldName, typeName.name);
                            // Body fields are flagged false.
                            result.messageArguments.add(new Argument(false, typeName.name, fieldName));
                            imports.add(Body.class.getName());
                        }
                    }
                    
                }finally{
                    classScope.end();
                }
            }finally{
                recording.end();
            }

            // Imports gathered during the recording are written before the class body is replayed.
            writer.writeImports(imports);

            writer.writeBlankLine();

            recording.play();
        }finally{
            writer.close();
        }

        return result;
    }

    /**
     * Decides how a missing value is serialized. Nillable gives NIL; otherwise minOccurs above 0
     * gives DISALLOW and minOccurs 0 gives OMIT. Example: a non-nillable element with minOccurs 0
     * maps to OMIT, which is written into the field's annotation; DISALLOW is never written.
     */
    static NullStyle getNullStyle(Element element) throws Throwable{
        return element.getNillable() ? NullStyle.NIL : (element.getMinOccursInteger().intValue() > 0 ? NullStyle.DISALLOW : NullStyle.OMIT);
    }

    /**
     * Makes three passes over the schema types, in order. The first records each complex type that
     * has a base under the base's class name. The second writes enums, filling simpleTypeDefaults.
     * The third writes classes, which read both maps. Simple types that are known types, or plain
     * restrictions of known types, produce no file.
     */
    void generateTypes() throws Throwable{
        //generate classes for each type

        //use the service description to get a list of the types
        ArrayList<SchemaType> types = this.getServiceDescription().getSchemas().getTypes();

        //build up a dictionary containing the global complex type to list of 
        //sub class types relationships
        for ( SchemaType schemaType : types ) {

            // Simple types play no part in the subclass map.
            if(schemaType instanceof ComplexType){
                ComplexType complexType = (ComplexType)schemaType;

                //get the class name
                String typeName = this.classesScope.getIdentifier(complexType);

                //add this type as a subclass for the base class (if one exisits)
                ComplexType baseType = complexType.getBaseType();
                // Complex types without a base add nothing, and a base with no recorded subclass
                // gets no knownTypes entry.
                if(baseType != null){
                    String baseTypeName = this.classesScope.getIdentifier(baseType);
                    HashSet<String> typeNames = this.baseTypes.get(baseTypeName);
                    if(typeNames == null){
                        typeNames = new HashSet<String>();
                        this.baseTypes.put(baseTypeName, typeNames);
                    }
                    // A set, so a subclass that appears twice in the type list is listed once.
                    typeNames.add(typeName);
                }
            }
        }

        //generate all enum types first so their default values are known to the classes
        for ( SchemaType type : types ) {
            // Must run before the class pass, which looks up enum defaults in simpleTypeDefaults.
            if(type instanceof SimpleType){
                this.generateType((SimpleType)type);
            }
        }

        //generate all the classes
        for ( SchemaType type : types ) {
            // generateType returns null for single repeating element types, which then get no
            // file.
            if(type instanceof ComplexType){
                this.generateType((ComplexType)type);
            }
        }
    }

    /**
     * Writes a whole string to a file and records its name so cleanup keeps it. The file is
     * created if missing and otherwise overwritten, since FileWriter without the append flag
     * truncates. The finally block closes the writer if the write failed; after a successful
     * write, closing an already closed writer has no effect.
     */
    private void writeFile(File file, String contents) throws IOException{
        this.filenames.add(file.getName());

        BufferedWriter out = null;
        try {
            // FileWriter would also create the file, so this only makes creation explicit.
            if(!file.exists()){
                file.createNewFile();
            }

            out = new BufferedWriter(new FileWriter(file));
            out.write(contents);
            out.close();
        } finally {
            if(out != null){
                out.close();
            }
        }
    }

    /**
     * Always throws, naming the simple type. A simple type that is neither known, nor a
     * restriction of a known type, nor an enumeration is therefore a fatal error.
     */
    void cantGenerateSimpleType(SimpleType simpleType) throws Throwable{
        throw new ServiceClientGeneratorException(String.format("Unable to generate simple type for %1s.", simpleType.toString()));
    }

    /**
     * Returns null when the type has no restriction, so callers must allow for null.
     */
    SimpleType getRestrictionType(SimpleType simpleType) throws Throwable{
        Restriction restriction = simpleType.getRestriction();
        return restriction == null ? null : restriction.getBaseType();
    }

    /**
     * True only when the restriction base is exactly the known string type, compared by identity,
     * and at least one enumeration value is declared. The second test runs only after the first
     * passed, so the restriction is never null there.
     */
    boolean isEnumType(SimpleType simpleType) throws Throwable{
        return getRestrictionType(simpleType) == KnownSimpleType.stringType && simpleType.getRestriction().getEnumerations().size() > 0;
    }

    /**
     * A list counts only when its item type is such an enum; lists of anything else do not.
     */
    boolean isListEnumType(SimpleType simpleType) throws Throwable{
        SimpleType listType = simpleType.getListType();
        return listType == null ? false : this.isEnumType(listType);
    }

    /**
     * Returns the Java type name for a simple type, writing an enum file when needed. A known type
     * returns its own name, a list of enum is unwrapped to its item type, and a non-enum
     * restriction of a known type returns the base type's name; anything else throws.
     */
    String generateType(SimpleType simpleType) throws Throwable{

        //known types map directly to their java type
        if(SimpleType.isKnownType(simpleType)){
            return simpleType.toString();
        }

        // Taken before unwrapping, so a list-of-enum type is named after the list type while its
        // constants come from the item type.
        String schemaTypeName = this.classesScope.getIdentifier(simpleType);
        
        if(this.isListEnumType(simpleType)){
            simpleType = simpleType.getListType();
        }

        if(!this.isEnumType(simpleType)){

            SimpleType restrictionType = this.getRestrictionType(simpleType);
            // Example: a string restriction with a pattern but no enumerations returns the base
            // type's toString, and no file is written.
            if(SimpleType.isKnownType(restrictionType)){//for non enums, just return the java type for the restriction base type
                return restrictionType.toString();
            }

            // This call throws, so control never reaches the enum writer for a non-enum type.
            this.cantGenerateSimpleType(simpleType);
        }

        CodeFileWriter writer = this.createCodeFileWriter(schemaTypeName);
        try{
                    
            writer.writePackage(this.packageName);
            writer.writeBlankLine();
            
            //decalre required imports
            HashSet<String> imports = new HashSet<String>();
            imports.add(Serialize.class.getName());
        
            CodeFileWriterRecording recording = writer.startRecording();
            try{
                //generate the class defintion
                this.writeSerializeAnnotation(writer, imports, (schemaTypeName.equals(simpleType.getName()) ? null : simpleType.getName()), null, simpleType.getNamespace(), null, null, null, null, null);
                // Each enumeration becomes a constant with its own Serialize annotation and a
                // trailing comma, which Java allows after the last constant.
                CodeFileWriterScope enumScope = writer.writeEnum(CodeFileWriter.AccessModifier.Public, schemaTypeName);
                try{
                    //generate enumeration values
                    boolean first = true;
                    for(Enumeration enumeration : simpleType.getRestriction().getEnumerations()){
                        // Constant names come from the enum's own scope.
                        String enumName = enumScope.getIdentifier(enumeration);
                        if(first){
                            // The first constant becomes the default for non-nillable fields of
                            // this type in generated classes. It is keyed by the possibly
                            // unwrapped item type.
                            this.simpleTypeDefaults.put(simpleType, enumName);
                            first = false;
                        }else{
                            writer.writeBlankLine();
                        }
                            
                        // The annotation carries the enumeration's literal value only when it
                        // differs from the constant name.
                        this.writeSerializeAnnotation(writer, imports, (enumName.equals(enumeration.getName()) ? null : enumeration.getName()), null, null, null, null, null, null, null);
                        
                        writer.writeBeginingLine(enumName);
                        writer.writeEndLine(",");
                    }
                }finally{
                    enumScope.end();
                }
            }finally{
                recording.end();
            }

            writer.writeImports(imports);

            writer.writeBlankLine();

            recording.play();

        }finally{
            writer.close();
        }

        // Callers other than generateTypes could use this name as the field type.
        return schemaTypeName;
    }

    /**
     * Writes the class for a complex type and returns its name. A type that is just a single
     * repeating element returns null, because fields of that type become ArrayLists instead. The
     * class extends its generated base class and lists its subclasses as known types. With a
     * sequence it also gets annotated public fields, equals, hashCode and, if the sequence is
     * non-empty, an all-fields constructor.
     */
    String generateType(ComplexType complexType) throws Throwable{

        // No file is written, and filenames is not touched, so cleanup deletes any older file of
        // that name.
        if(complexType.isSingleReOccurringElement()){
            return null;
        }

        String schemaTypeName = this.classesScope.getIdentifier(complexType);

        CodeFileWriter writer = this.createCodeFileWriter(schemaTypeName);
        try{
                    
            writer.writePackage(this.packageName);
            writer.writeBlankLine();
            
            //decalre required imports
            HashSet<String> imports = new HashSet<String>();
            imports.add(Serialize.class.getName());
            // EqualsUtil is imported even when no equals method ends up written.
            imports.add(EqualsUtil.class.getName());

            CodeFileWriterRecording recording = writer.startRecording();
            try{
                // knownTypes is null when no complex type was recorded as extending this one.
                this.writeSerializeAnnotation(
                    writer, 
                    imports, 
                    (schemaTypeName.equals(complexType.getName()) ? null : complexType.getName()), 
                    null, 
                    complexType.getNamespace(), 
                    null, 
                    null, 
                    null, 
                    null,
                    this.baseTypes.get(schemaTypeName)
                );

                //get the name of the super class type 
                String baseTypeName = null;
                ComplexType baseType = complexType.getBaseType();
                if(baseType != null){
                    // The base name comes from getTypeName, the same path field types take, so it
                    // matches the base class's generated name for an ordinary complex base.
                    baseTypeName = this.getTypeName(baseType, NullStyle.DISALLOW, imports).name;
                }

                CodeFileWriterScope classScope = writer.writeClass(CodeFileWriter.AccessModifier.Public, schemaTypeName, baseTypeName, null);
                try{
                    // The default constructor is always written. An all-fields constructor, with
                    // parameters in sequence order, follows only when the type's sequence has
                    // elements.
                    writer.writeDefaultConstructor(schemaTypeName);

                    //write out the constructor and fields
                    Sequence sequence = complexType.getSequence();
                    if(sequence != null){

                        //get the arguments for the constructor
                        ArrayList<Argument> args = new ArrayList<Argument>();
                        // This first pass over the sequence only collects field types and names
                        // for the constructor, equals and hashCode; a second pass writes the
                        // fields.
                        for(Element element : sequence.getElements()){
                            NullStyle nullStyle = getNullStyle(element);
                            String fieldName = classScope.getIdentifier(element);
                            TypeName typeName = this.getTypeName(
                                element.getSchemaType(), 
                                nullStyle,
                                imports
                            );

                            args.add(new Argument(false, typeName.name, fieldName));
                        }

                        if(args.size() > 0){
                            // Written with the class name and an empty return type. Its body calls
                            // super() and assigns each parameter to the field of the same name,
                            // for example this.city = city;.
                            CodeFileWriterScope constructorScope = writer.writeMethod(CodeFileWriter.AccessModifier.Public, schemaTypeName, "", false, null, args.toArray(new Argument[]{}));
                            try{
                                
                                writer.writeLine("super();");
                                for(Argument argument : args){
                                    writer.writeLine(String.format("this.%s = %s;", argument.getName(), argument.getName()));
                                }

                            }finally{
                                constructorScope.end();
                            }
                        }
                        // The class gets a blank line after the constructors even when the
                        // sequence has no elements.
                        writer.writeBlankLine();

                        boolean first = true;
                        int order = 0;
                        // Field annotations carry a running order from 0 in sequence order, the
                        // element name if it differs, collection item details and any non-default
                        // null style.
                        for(Element element : sequence.getElements()){
                            if(first){
                                first = false;
                            }else{
                                writer.writeBlankLine();
                            }

                            NullStyle nullStyle = getNullStyle(element);
                            String fieldName = classScope.getIdentifier(element);
                            TypeName typeName = this.getTypeName(
                                element.getSchemaType(), 
                                nullStyle,
                                imports
                            );

                            this.writeSerializeAnnotation(
                                writer, 
                                imports, 
                                (fieldName.equals(element.getName()) ? null : element.getName()), 
                                order++,
                                null,
                                (typeName.isCollectionType ? typeName.itemType : null), 
                                (typeName.isCollectionType ? typeName.itemTypeName : null), 
                                (typeName.isCollectionType ? typeName.itemTypeNamespace : null), 
                                nullStyle,
                                null
                            );

                            //only non-nillable enum fields (not lists of enums) get a default value
                            String assignmentLiteral = null;
                            if(typeName.isGeneratedSimpleType && !element.getNillable() && !this.isListEnumType(typeName.generatedSimpleType)){
                                // Example: package com.example.client and an enum Color whose
                                // first constant is RED give the initializer
                                // com.example.client.Color.RED.
                                assignmentLiteral = String.format("%1s.%2s.%3s", this.packageName, typeName.name, this.simpleTypeDefaults.get(typeName.generatedSimpleType));
                            }

                            writer.writeField(CodeFileWriter.AccessModifier.Public, fieldName, typeName.name, assignmentLiteral);
                        }

                        //generate the equals method
                        boolean superEquals = this.hasGeneratedEquals(complexType.getBaseType());
                        writer.writeBlankLine();
                        // Generated equals: an identity shortcut, an instanceof check against this
                        // class, an optional super.equals, then a field-by-field
                        // EqualsUtil.areEqual in sequence order.
                        CodeFileWriterScope equalsScope = writer.writeMethod(CodeFileWriter.AccessModifier.Public, "equals", "boolean", true, null, new Argument(false, "Object", "o"));
                        try{
                            writer.writeLine("if ( this == o ) return true;");
                            writer.writeLine("if ( !(o instanceof " + schemaTypeName + ") ) return false;");
                            // super.equals is called only when a generated base class declares
                            // equals. Object.equals would compare identity and reject every
                            // distinct instance.
                            if(superEquals){
                                writer.writeLine("if(!super.equals(o)) return false;");
                            }
                            // The cast is valid because the instanceof check above has already
                            // returned false for anything else.
                            writer.writeLine(String.format("%s that = (%s)o;", schemaTypeName, schemaTypeName));
                            for(Argument argument : args){
                                writer.writeLine(String.format("if(!EqualsUtil.areEqual(this.%s, that.%s)) return false;", argument.getName(), argument.getName()));
                            }
                            writer.writeLine("return true;");
                        }finally{
                            equalsScope.end();
                        }

                        //generate the hashCode method to match equals
                        writer.writeBlankLine();
                        // Hash inputs mirror equals: super.hashCode() comes first when
                        // super.equals is used, then every field. Example, with a generated base
                        // and fields a and b: return java.util.Arrays.hashCode(new Object[]{
                        // super.hashCode(), this.a, this.b });.
                        StringBuilder hashValues = new StringBuilder(superEquals ? "super.hashCode()" : "");
                        for(Argument argument : args){
                            if(hashValues.length() > 0){
                                hashValues.append(", ");
                            }
                            hashValues.append("this.").append(argument.getName());
                        }
                        CodeFileWriterScope hashCodeScope = writer.writeMethod(CodeFileWriter.AccessModifier.Public, "hashCode", "int", true, null, new Argument[]{});
                        try{
                            // With no fields and no generated base the array is empty, and
                            // Arrays.hashCode then returns 1.
                            writer.writeLine(String.format("return java.util.Arrays.hashCode(new Object[]{ %s });", hashValues.toString()));
                        }finally{
                            hashCodeScope.end();
                        }

                    }

                }finally{
                    classScope.end();
                }
            }finally{
                recording.end();
            }

            writer.writeImports(imports);

            writer.writeBlankLine();

            recording.play();

        }finally{
            writer.close();
        }

        return schemaTypeName;
    }

    /**
     * Returns true when the type or one of its base types is generated with an equals method.
     */
    private boolean hasGeneratedEquals(ComplexType complexType) throws Throwable{
        // Walks from the given type up through its base types. generateType writes equals for any
        // type with a sequence, even an empty one, so one such type anywhere in the chain is
        // enough; null input returns false.
        for(ComplexType type = complexType; type != null; type = type.getBaseType()){
            if(type.getSequence() != null){
                return true;
            }
        }
        return false;
    }

    void writeSerializeAnnotation(CodeFileWriter writer, HashSet<String> imports, String name, Integer order, String namespace, String itemType, String itemName, String itemNamespace, NullStyle nullStyle, HashSet<String> knownTypes) throws IOException{
        this.writeSerializationAttribute(
            writer, 
            imports, 
            "Serialize", 
            order, 
            name, 
            namespace, 
            itemType, 
            itemName, 
            itemNamespace, 
            nullStyle,
            null,
            knownTypes
        );
    }

    void writeMessageAnnotation(CodeFileWriter writer, HashSet<String> imports, String name, Integer order, String namespace, String action) throws IOException{
        this.writeSerializationAttribute(
                writer, 
                imports, 
                "Message", 
                order, 
                name, 
                namespace, 
                null, 
                null, 
                null, 
                null,
                action,
                null
            );
    }

    void writeHeaderAnnotation(CodeFileWriter writer, HashSet<String> imports, String name, Integer order, String namespace, String itemType, String itemName, String itemNamespace, NullStyle nullStyle) throws IOException{
        this.writeSerializationAttribute(
            writer, 
            imports, 
            "Header", 
            order, 
            name, 
            namespace, 
            itemType, 
            itemName, 
            itemNamespace,
            nullStyle,
            null,
            null
        );
    }

    void writeBodyAnnotation(CodeFileWriter writer, HashSet<String> imports, String name, Integer order, String namespace, String itemType, String itemName, String itemNamespace, NullStyle nullStyle) throws IOException{
        this.writeSerializationAttribute(
            writer, 
            imports, 
            "Body", 
            order, 
            name, 
            namespace, 
            itemType, 
            itemName, 
            itemNamespace, 
            nullStyle,
            null,
            null
        );
    }

    void writeSerializationAttribute(CodeFileWriter writer, String annotation, ArrayList<FieldValuePair> fieldValuePairs) throws IOException{
        writer.writeBeginingLine("@");
        writer.writeMidLine(annotation);

        if(fieldValuePairs.size() > 0){
            writer.writeMidLine("(");

            boolean first = true;
            for(FieldValuePair fieldValuePair : fieldValuePairs){
                if(first){
                    first = false;
                }else{
                    writer.writeMidLine(", ");
                }

                writer.writeMidLine(fieldValuePair.field);
                writer.writeMidLine(" = ");
                writer.writeMidLine(fieldValuePair.value);
            
            }

            writer.writeMidLine(")");
        }

        writer.writeEndLine();
    }

    /**
     * Turns optional settings into annotation pairs in a fixed order: order, name, namespace,
     * itemType, itemName, itemNamespace, action, nullStyle, knownTypes. Null settings are left
     * out. Names, namespaces and the action are quoted, while order, itemType with .class
     * appended, nullStyle and knownTypes are written as expressions.
     */
    void writeSerializationAttribute(CodeFileWriter writer, HashSet<String> imports, String annotation, Integer order, String name, String namespace, String itemType, String itemName, String itemNamespace, NullStyle nullStyle, String action, HashSet<String> knownTypes) throws IOException{
        ArrayList<FieldValuePair> fieldValuePairs = new ArrayList<FieldValuePair>();

        if(order != null){
            fieldValuePairs.add(new FieldValuePair("order", order.toString(), false));
        }

        if(name != null){
            fieldValuePairs.add(new FieldValuePair("name", name, true));
        }

        if(namespace != null){
            fieldValuePairs.add(new FieldValuePair("namespace", namespace, true));
        }

        if(itemType != null){
            fieldValuePairs.add(new FieldValuePair("itemType", itemType + ".class", false));
        }

        if(itemName != null){
            fieldValuePairs.add(new FieldValuePair("itemName", itemName, true));
        }

        if(itemNamespace != null){
            fieldValuePairs.add(new FieldValuePair("itemNamespace", itemNamespace, true));
        }

        if(action != null){
            fieldValuePairs.add(new FieldValuePair("action", action, true));
        }

        // DISALLOW is never written. Any other style is written as NullStyle.<value>, and
        // NullStyle is imported into the file.
        if(nullStyle != null && nullStyle != NullStyle.DISALLOW){
            fieldValuePairs.add(new FieldValuePair("nullStyle", NullStyle.class.getSimpleName() + "." + nullStyle.toString(), false));
            imports.add(NullStyle.class.getName());
        }

        // Known types become an array initializer such as { Dog.class, Cat.class }. Iteration over
        // the HashSet means their order is not fixed.
        if(knownTypes != null && knownTypes.size() > 0){
            StringBuilder knownTypesBuilder = new StringBuilder();

            Boolean first = true;
            knownTypesBuilder.append("{ ");
            for(String knownType : knownTypes){
                if(first){
                    first = false;
                }else{
                    knownTypesBuilder.append(", ");
                }

                knownTypesBuilder.append(knownType);
                knownTypesBuilder.append(".class");
            }
            knownTypesBuilder.append(" }");

            fieldValuePairs.add(new FieldValuePair("knownTypes", knownTypesBuilder.toString(), false));
            
        }

        this.writeSerializationAttribute(writer, annotation, fieldValuePairs);
    }

    /**
     * Accepts names ending in .java regardless of case; cleanup uses it to choose deletion
     * candidates.
     */
    class JavaFilter implements FilenameFilter{
        public boolean accept( File dir, String name ){
            return name.toLowerCase().endsWith(".java");
        }
    }

    /**
     * Holds the Java type text for a schema type plus the extra details field annotations need.
     * For collections, the item type, item element name and namespace fill the annotation's item
     * attributes. For generated enums, the simple type is kept so a default constant can be looked
     * up.
     */
    class TypeName{
        public final String name ;
        public final boolean isCollectionType ;
        public final boolean isGeneratedSimpleType;
        public final SimpleType generatedSimpleType;
        public final String itemType;
        public final String itemTypeName ;
        public final String itemTypeNamespace ;

        /**
         * A plain type: just the class name.
         */
        public TypeName(String name){
            this.name = name ;
            this.isCollectionType = false ;
            this.isGeneratedSimpleType = false;
            this.generatedSimpleType = null;
            this.itemType = null;
            this.itemTypeName = null ;
            this.itemTypeNamespace = null ;
        }

        /**
         * The ArrayList form built from a single repeating element, carrying the item type, item
         * element name and the collection type's namespace.
         */
        public TypeName(String name, String collectionItemType, String collectionItemTypeName, String collectionItemTypeNamespace){
            this.name = name ;
            this.isCollectionType = true;
            this.itemType = collectionItemType;
            this.itemTypeName = collectionItemTypeName ;
            this.itemTypeNamespace = collectionItemTypeNamespace ;
            this.isGeneratedSimpleType = false;
            this.generatedSimpleType = null;
        }

        /**
         * A plain generated enum. Its item fields are null, so the annotation gets no item
         * attributes even though isCollectionType is set.
         */
        public TypeName(String name, SimpleType generatedSimpleType){
            this.name = name ;
            this.isCollectionType = true;
            this.isGeneratedSimpleType = true;
            this.generatedSimpleType = generatedSimpleType;
            this.itemType = null;
            this.itemTypeName = null ;
            this.itemTypeNamespace = null ;
        }

        /**
         * A HashSet of enum values from a list-of-enum type. itemType holds the enum name, so the
         * annotation writes itemType = EnumName.class.
         */
        public TypeName(String name, SimpleType generatedSimpleType, String enumItemType){
            this.name = name ;
            this.isCollectionType = true;
            this.isGeneratedSimpleType = true;
            this.generatedSimpleType = generatedSimpleType;
            this.itemType = enumItemType;
            this.itemTypeName = null ;
            this.itemTypeNamespace = null ;
        }
    }

    /**
     * Maps a schema type to the Java type text used for fields and parameters, adding any needed
     * imports to every set passed in. For complex types, a single repeating element gives an
     * ArrayList of the item's type, a single any gives XmlSource, and anything else gives the
     * generated class name. For simple types, Serializer's class is used when there is one;
     * otherwise list-of-enum gives a HashSet, an enum gives its name, and anything else throws.
     */
    TypeName getTypeName(SchemaType schemaType, NullStyle nullStyle, HashSet<String> ... packages) throws Throwable{
        TypeName name ;
        
        if ( schemaType instanceof ComplexType ) {
            ComplexType complexType = (ComplexType)schemaType;

            //check if single re-occurring child element
            Element singleReOccurringElement = complexType.getSingleReOccurringElement();
            if(singleReOccurringElement != null){
                
                for(HashSet<String> hashSet : packages){
                    hashSet.add(ArrayList.class.getName());
                }

                // Resolved recursively, so nested repetition becomes nested lists such as
                // ArrayList<ArrayList<X>>, and the item's imports go into the same sets.
                String collectionItemType = this.getTypeName(singleReOccurringElement.getSchemaType(), nullStyle, packages).name;
                String collectionNamespace = complexType.getNamespace();
                name = new TypeName("ArrayList<" + collectionItemType + ">", collectionItemType, singleReOccurringElement.getName(), collectionNamespace );
            }else{

                //determine if the complex type is an xml data type (i.e. a singe xs:any element
                Any any = complexType.getSingleAny();
                if(any != null){
                    for(HashSet<String> hashSet : packages){
                        hashSet.add(XmlSource.class.getName());
                    }

                    // The element content is exposed as a raw XML source rather than a generated
                    // class.
                    name = new TypeName(XmlSource.class.getSimpleName());
                }else{

                    //this is the name of the class that would have been generated for this type
                    name = new TypeName(this.classesScope.getIdentifier(complexType));
                }
            }

        }else if ( schemaType instanceof SimpleType ) {
            SimpleType simpleType = (SimpleType)schemaType;
            // The null style is passed along, so the Java class chosen can differ with whether the
            // value may be missing.
            Class<?> type = Serializer.getClassType(simpleType, nullStyle);
            if(type == null){
                
                String simpleTypeName = this.classesScope.getIdentifier(simpleType);
                if(this.isListEnumType(simpleType)){
                    for(HashSet<String> hashSet : packages){
                        hashSet.add(HashSet.class.getName());
                    }
                    name = new TypeName(  "HashSet<" + simpleTypeName + ">", simpleType, simpleTypeName);            
                }else if(this.isEnumType(simpleType)){
                    name = new TypeName(simpleTypeName, simpleType);
                }else{
                    // Simple types Serializer cannot map that are neither an enum nor a list of
                    // enum stop generation.
                    throw new ServiceClientGeneratorException(String.format("Unable to serialize simple type %1s.", schemaType.toString()));
                }
            
            }else{
                for(HashSet<String> hashSet : packages){
                    // Class.getPackage returns null for primitive types, so a primitive such as
                    // int adds no import.
                    if(type.getPackage() != null){
                        hashSet.add(type.getName());
                    }
                }

                name = new TypeName(type.getSimpleName());
            }
        }else{
            // Reached only for a schema type that is neither complex nor simple.
            throw new Exception("Unknown schema type.");
        }

        return name;
    }

    /**
     * Returned by generateMessage. It holds the message class name, the field arguments in
     * declaration order (headers first, flagged true) and the imports needed to use those field
     * types in other files.
     */
    class GenerateMessageResult{
        public ArrayList<Argument> messageArguments = new ArrayList<Argument>();
        public HashSet<String> messageArgumentImports = new HashSet<String>();
        public String typeName;

        ArrayList<Argument> messageHeaderArguments;
        ArrayList<Argument> messageBodyArguments;

        /**
         * Splits out the header arguments lazily and caches the list. Call it only after
         * messageArguments is complete, because later additions are not picked up.
         */
        public ArrayList<Argument> getMessageHeaderArguments(){
            if(this.messageHeaderArguments == null){
                ArrayList<Argument> messageHeaderArguments = new ArrayList<Argument>();

                for(Argument argument : this.messageArguments){
                    if(argument.getHeader()){
                        messageHeaderArguments.add(argument);
                    }
                }

                this.messageHeaderArguments = messageHeaderArguments;
            }
            
            return this.messageHeaderArguments;
        }
        /**
         * The same lazy, cached split, for body arguments.
         */
        public ArrayList<Argument> getMessageBodyArguments(){
            if(this.messageBodyArguments == null){
                ArrayList<Argument> messageBodyArguments = new ArrayList<Argument>();

                for(Argument argument : this.messageArguments){
                    if(!argument.getHeader()){
                        messageBodyArguments.add(argument);
                    }
                }

                this.messageBodyArguments = messageBodyArguments;
            }
            
            return this.messageBodyArguments;
        }
    }
    
    /**
     * One name = value pair of a generated annotation.
     */
    class FieldValuePair{
        public final String field;
        public final String value;

        /**
         * With quote set, the value is wrapped in double quotes to form a string literal, so city
         * becomes "city". Otherwise the text is kept as an expression, such as 3 or NullStyle.NIL.
         */
        public FieldValuePair(String field, String value, boolean quote){
            this.field = field;

            if(quote){
                this.value = "\"" + value + "\"";
            }else{
                this.value = value;
            }            
        }
    }

    /**
     * Command-line entry point. It parses -key:value options, requires wsdluri, outputfolder and
     * packagename, then runs generate with cleanup. Any exception prints the usage text and the
     * stack trace, and main then returns normally.
     */
    public static void main(String[] args ){
        try{
            System.out.println("Cybebex Service Client Generator");
            System.out.println("_________________________________");
            System.out.println();
        
            if(args.length == 0){
                throw new Exception("No arguments have been supplied.");
            }
            HashMap<String, String> arguments = new HashMap<String, String>();

            for(String arg : args){
                arg = arg.trim();
                // Arguments not starting with - are ignored. With a colon, the key is lower-cased
                // and both sides are trimmed, so -PackageName:com.example.client gives packagename
                // mapped to com.example.client. Only the first colon splits, so the value may
                // contain more colons. Without a colon, the key keeps its case and maps to null.
                if(arg.startsWith("-")){
                    int index = arg.indexOf(":");
                    if(index >= 0){
                        arguments.put(arg.substring(1,index).trim().toLowerCase(), arg.substring(index + 1).trim());
                    }else{
                        arguments.put(arg.substring(1), null);
                    }
                }
            }
        
            // Missing and empty values are both rejected, and an option given twice keeps its last
            // value.
            String wsdlUri = arguments.get("wsdluri");
            if(wsdlUri == null || wsdlUri.equals("")){
                throw new Exception("Argument \"wsdluri\" is required.");
            }
            System.out.println(String.format("WSDL URI: %1s", wsdlUri));
        
            String outputFolder = arguments.get("outputfolder");
            if(outputFolder == null || outputFolder.equals("")){
                throw new Exception("Argument \"outputfolder\" is required.");
            }
            System.out.println(String.format("Output Folder: %1s", outputFolder));
            
            String packageName = arguments.get("packagename");
            if(packageName == null || packageName.equals("")){
                throw new Exception("Argument \"packagename\" is required.");
            }
            System.out.println(String.format("Package Name: %1s", packageName));
            
            System.out.println();
            System.out.println( "Generating service client..." );
            System.out.println();

            // The constructor validates the folder and package before any output is written.
            // generate() then deletes stale .java files in the output folder.
            ServiceClientGenerator serviceClientGenerator = new ServiceClientGenerator(wsdlUri, outputFolder, packageName);
            serviceClientGenerator.generate();
            
            System.out.println("Done!");
            System.out.println();

        }catch(Exception e){
            System.out.print(  ServiceClientGenerator.USAGE );
            e.printStackTrace();
        }
    }

    /**
     * Reads the stream to its end into a String, 4096 characters at a time, decoding with the
     * platform default charset because no charset is given. The reader, and with it the stream, is
     * closed even when reading fails.
     */
    public String readFile(InputStream stream) throws IOException{
        InputStreamReader reader = new InputStreamReader(stream);
        char[] buffer = new char[4096];

        StringBuilder stringBuilder = new StringBuilder();
        try {
            while(true){
                int length = reader.read(buffer);
                // read returns -1 at end of stream; any other count appends exactly that many
                // characters from the buffer.
                if(length < 0){
                    break;
                }
                stringBuilder.append(buffer, 0, length);
            }
        } finally {
            reader.close();
        }
        return stringBuilder.toString();
    }
}
