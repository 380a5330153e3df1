/*
 * Satisfies the Template interface without rendering anything. The constructor throws, render,
 * validate and load throw the same ServiceException, and getOutput returns null.
 */
package SynoLix;

import java.io.InputStream;

/**
 * Rich template placeholder; every operation reports that rich templates
 * are not supported in this edition.
 */
class RichTemplateStub implements Template
{
    /**
     * Throwing here means a caller meets the unsupported error when creating the template, before
     * any render.
     */
    public RichTemplateStub(String name, String file) throws ServiceException
    {
        throw new ServiceException("rsb:rich_template", "Not supported in this edition.");
    }

    @Override
    public TemplateOutput getOutput()
    {
        return null;
    }

    @Override
    public void render(ExecutionContext context) throws ServiceException
    {
        throw new ServiceException("rsb:rich_template", "Not supported in this edition.");
    }

    public void validate() throws ServiceException
    {
        throw new ServiceException("rsb:rich_template", "Not supported in this edition.");
    }

    public void load(InputStream is) throws ServiceException
    {
        throw new ServiceException("rsb:rich_template", "Not supported in this edition.");
    }
}
