package com.obroren.da;

/**
 * A client-side view of a device transaction: its type, id and requested action, plus ownership
 * and abort flags.
 */
public class Transaction {

    private TransactionType type;

    private String id;

    private TransactionAction action;

    private boolean owned;

    private boolean abortable;

    /**
     * A new transaction with no id yet; the START action asks for one to be created.
     */
    public Transaction(TransactionType type) {
        this(type, null, TransactionAction.START, true, true);
    }

    public Transaction(TransactionType type, String id, TransactionAction action) {
        this(type, id, action, true, true);
    }

    /**
     * The owned and abortable flags can only be set here, because there are no setters for them.
     */
    public Transaction(TransactionType type, String id, TransactionAction action,
                       boolean owned, boolean abortable) {
        this.type = type;
        this.id = id;
        this.action = action;
        this.owned = owned;
        this.abortable = abortable;
    }
    

    /**
     * Gets the transaction type associated with this transaction.
     * 
     * @return Returns the type.
     */
    public TransactionType getType() {
        return type;
    }

    public TransactionAction getAction() {
        return action;
    }

    public void setAction(TransactionAction action) {
        this.action = action;
    }

    public void setType(TransactionType type) {
        this.type = type;
    }

    /**
     * Gets the unique id identifying this transaction.
     * 
     * @return Returns the id.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The owned and abortable flags are left out of this string.
     */
    public String toString() {
        return "Transaction[type=" + type + ", id=" + id + ", action=" + action + "]";
    }

    /**
     * Determines whether the transaction is abortable or not.
     * @return true, if the transaction that could potentially be started by 
     *         the current session is abortable
     */
    public boolean isAbortable() {
        return abortable;
    }

    /**
     * Determines whether the transaction is owned by the current user or not.
     * @return true, if the transaction is owned by the current session and 
     *               was started by the current session 
     */
    public boolean isOwned() {
        return owned;
    }
}
