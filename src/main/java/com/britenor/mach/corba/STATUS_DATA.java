package com.britenor.mach.corba;

/**
 * Generated from IDL struct "STATUS_DATA".
 */
final public class STATUS_DATA
        implements org.omg.CORBA.portable.IDLEntity
{
	/**
	 * IDLEntity is Serializable, and the fixed id keeps serialized instances compatible across
	 * rebuilds. After the default constructor, the three int counters start at 0 and every
	 * METHOD_PERFORMANCE member is null.
	 */
	private static final long serialVersionUID = 1L;
	/**
     * Member
     */
    public int requestsInQueue;
    /**
     * Member
     */
    public int numRunningServlets;
    /**
     * Member
     */
    public int idealNumServlets;
    /**
     * Member
     */
    public com.britenor.mach.corba.METHOD_PERFORMANCE overall;
    /**
     * Member
     */
    public com.britenor.mach.corba.METHOD_PERFORMANCE getDiagnosticResults;
    /**
     * Member
     */
    public com.britenor.mach.corba.METHOD_PERFORMANCE getModelDiagnosticResults;
    /**
     * Member
     */
    public com.britenor.mach.corba.METHOD_PERFORMANCE getResults;
    /**
     * Member
     */
    public com.britenor.mach.corba.METHOD_PERFORMANCE getModelUncertaintyResults;
    /**
     * Member
     */
    public com.britenor.mach.corba.METHOD_PERFORMANCE getRetrievalItems;
    /**
     * Member
     */
    public com.britenor.mach.corba.METHOD_PERFORMANCE getUUTNames;
    /**
     * Member
     */
    public com.britenor.mach.corba.METHOD_PERFORMANCE getCalculatedKeywords;
    /**
     * Member
     */
    public com.britenor.mach.corba.METHOD_PERFORMANCE getUUT;
    /**
     * Member
     */
    public com.britenor.mach.corba.METHOD_PERFORMANCE getUUTs;

    /**
     * Default constructor
     */
    public STATUS_DATA()
    { }

    /**
     * Constructor with fields initialisation
     * @param requestsInQueue requestsInQueue struct member
     * @param numRunningServlets numRunningServlets struct member
     * @param idealNumServlets idealNumServlets struct member
     * @param overall overall struct member
     * @param getDiagnosticResults getDiagnosticResults struct member
     * @param getModelDiagnosticResults getModelDiagnosticResults struct member
     * @param getResults getResults struct member
     * @param getModelUncertaintyResults getModelUncertaintyResults struct member
     * @param getRetrievalItems getRetrievalItems struct member
     * @param getUUTNames getUUTNames struct member
     * @param getCalculatedKeywords getCalculatedKeywords struct member
     * @param getUUT getUUT struct member
     * @param getUUTs getUUTs struct member
     */
    public STATUS_DATA(final int requestsInQueue, final int numRunningServlets, final int idealNumServlets, final com.britenor.mach.corba.METHOD_PERFORMANCE overall, final com.britenor.mach.corba.METHOD_PERFORMANCE getDiagnosticResults, final com.britenor.mach.corba.METHOD_PERFORMANCE getModelDiagnosticResults, final com.britenor.mach.corba.METHOD_PERFORMANCE getResults, final com.britenor.mach.corba.METHOD_PERFORMANCE getModelUncertaintyResults, final com.britenor.mach.corba.METHOD_PERFORMANCE getRetrievalItems, final com.britenor.mach.corba.METHOD_PERFORMANCE getUUTNames, final com.britenor.mach.corba.METHOD_PERFORMANCE getCalculatedKeywords, final com.britenor.mach.corba.METHOD_PERFORMANCE getUUT, final com.britenor.mach.corba.METHOD_PERFORMANCE getUUTs)
    {
        // The constructor parameters follow the field declaration order exactly. Swapping two int
        // arguments compiles silently and stores the counters in the wrong fields.
        this.requestsInQueue = requestsInQueue;
        this.numRunningServlets = numRunningServlets;
        this.idealNumServlets = idealNumServlets;
        // The METHOD_PERFORMANCE objects are stored by reference, not copied, so the caller and
        // this struct share them. Members named after operations, such as getUUT, are data fields,
        // one per listed operation, and not methods.
        this.overall = overall;
        this.getDiagnosticResults = getDiagnosticResults;
        this.getModelDiagnosticResults = getModelDiagnosticResults;
        this.getResults = getResults;
        this.getModelUncertaintyResults = getModelUncertaintyResults;
        this.getRetrievalItems = getRetrievalItems;
        this.getUUTNames = getUUTNames;
        this.getCalculatedKeywords = getCalculatedKeywords;
        this.getUUT = getUUT;
        this.getUUTs = getUUTs;
    }

}
