/*
 * Models a user's note as identifier, author, subject, body and date fields, marked for the
 * annotation-driven serializer in positions 0 to 5, with Date the only field lacking the nil null
 * style. Objects are built either empty or in one step with all six values. Equality compares the
 * six fields in order and returns false at the first difference.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.Date;

/**
 * Represents a note of a user.
 */
@Serialize(
        namespace = "https://www.bririnex.com/v2"
)
public class Note {

    /**
     * The unique identifier for this note
     */
    @Serialize(
            order = 0,
            nullStyle = NullStyle.NIL
    )
    public Integer Id;

    /**
     * The unique identifier for the user of this note
     */
    @Serialize(
            order = 1,
            nullStyle = NullStyle.NIL
    )
    public Integer UserId;

    /**
     * The name of the user of this note
     */
    @Serialize(
            order = 2,
            nullStyle = NullStyle.NIL
    )
    public String UserName;

    /**
     * The note's subject
     */
    @Serialize(
            order = 3,
            nullStyle = NullStyle.NIL
    )
    public String Subject;

    /**
     * The note's body text
     */
    @Serialize(
            order = 4,
            nullStyle = NullStyle.NIL
    )
    public String Body;

    /**
     * The date of this note
     */
    @Serialize(
            order = 5
    )
    public Date Date;

    public Note() {
    }

    /**
     * Takes arguments in the same 0-to-5 order as the serialized fields and assigns each one
     * unchanged, including nulls.
     */
    public Note(Integer Id, Integer UserId, String UserName, String Subject, String Body, Date Date) {
        this.Id = Id;
        this.UserId = UserId;
        this.UserName = UserName;
        this.Subject = Subject;
        this.Body = Body;
        this.Date = Date;
    }

    @Override
    public boolean equals(Object obja) {
        if (this == obja) {
            return true;
        }

        if (!(obja instanceof Note)) {
            return false;
        }

        // Note extends Object directly, so this branch never calls super.equals, which would fail
        // every pair of distinct instances.
        if (Note.class.getSuperclass() != Object.class && !super.equals(obja)) {
            return false;
        }

        Note objb = (Note) obja;
        // Example: two notes with Id 7 but different subjects pass the Id, UserId and UserName
        // checks and return false at Subject.
        if (!EqualsUtil.areEqual(this.Id, objb.Id)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.UserId, objb.UserId)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.UserName, objb.UserName)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.Subject, objb.Subject)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.Body, objb.Body)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.Date, objb.Date)) {
            return false;
        }

        return true;
    }
}
